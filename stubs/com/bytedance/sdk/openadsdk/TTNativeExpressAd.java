// Stand-in for the bytedance ad SDK (ads are not served): a banner rendered as a coloured block with 广告 and a "×" that chooses a dislike.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.Collections;

/**
 * Here render always reports success with a locally built coloured view sized from the slot, and
 * onRenderFail, onAdShow and onAdClicked are never called; getInteractionType is fixed at 2, and
 * setSlideIntervalTime, setDownloadListener and destroy do nothing, whereas the SDK renders and
 * tracks a served ad.
 */
public class TTNativeExpressAd {
    private final Context context;
    private final AdSlot slot;
    private ExpressAdInteractionListener listener;
    private TTAdDislike.DislikeInteractionCallback dislikeCallback;
    private TTDislikeDialogAbstract dislikeDialog;

    TTNativeExpressAd(Context context, AdSlot slot) {
        this.context = context;
        this.slot = slot;
    }

    public interface ExpressAdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onRenderFail(View view, String msg, int code);

        void onRenderSuccess(View view, float width, float height);
    }

    public void setSlideIntervalTime(int millis) {
    }

    public void setExpressInteractionListener(ExpressAdInteractionListener listener) {
        this.listener = listener;
    }

    public void setDownloadListener(TTAppDownloadListener listener) {
    }

    /** 2 opens a page; only 4 (download ads) would need a download listener. */
    public int getInteractionType() {
        return 2;
    }

    public DislikeInfo getDislikeInfo() {
        return new DislikeInfo(Collections.singletonList(new FilterWord("0", "不感兴趣")));
    }

    public void setDislikeCallback(Activity activity, TTAdDislike.DislikeInteractionCallback callback) {
        dislikeCallback = callback;
    }

    public void setDislikeDialog(TTDislikeDialogAbstract dialog) {
        dislikeDialog = dialog;
    }

    public void render() {
        TTAdNative.post(() -> {
            if (listener != null) listener.onRenderSuccess(placeholder(), slot.width, slot.height);
        });
    }

    public void destroy() {
    }

    private View placeholder() {
        float dp = context.getResources().getDisplayMetrics().density;
        int wrap = ViewGroup.LayoutParams.WRAP_CONTENT;
        FrameLayout box = new FrameLayout(context);
        box.setBackgroundColor(0xFF1E88E5);
        box.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (slot.height * dp)));
        TextView label = new TextView(context);
        label.setText("广告");
        label.setTextColor(Color.WHITE);
        box.addView(label, new FrameLayout.LayoutParams(wrap, wrap, Gravity.CENTER));
        TextView close = new TextView(context);
        close.setText("×");
        close.setTextColor(Color.WHITE);
        close.setPadding((int) (8 * dp), 0, (int) (8 * dp), 0);
        close.setOnClickListener(v -> {
            if (dislikeCallback != null) {
                dislikeCallback.onSelected(0, "不感兴趣", false);
            } else if (dislikeDialog != null) {
                dislikeDialog.show();
            }
        });
        box.addView(close, new FrameLayout.LayoutParams(wrap, wrap, Gravity.TOP | Gravity.END));
        return box;
    }
}
