/*
 * Station list adapter that attaches itself to the activity's act_list and owns its rows. Results
 * arrive through callBack() or show(). show() copies the stations into its own list, refreshes the
 * rows and switches between the list and the message view. A row tap starts live playback of that
 * station through the shared player and, when history is set, stores the station's data id.
 */
package com.obsanix.fmriadios.tool.ui;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.obsanix.fmriadios.tool.R;
import com.obsanix.fmriadios.tool.util.DataSqlHelper;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;
import com.ximalaya.ting.android.opensdk.model.live.radio.Radio;
import com.ximalaya.ting.android.opensdk.model.live.radio.RadioList;
import com.ximalaya.ting.android.opensdk.player.XmPlayerManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Station rows (track_content) in the act_list ListView of a screen; act_msg is shown instead when
 * there are none or the load failed. A tap plays the station live and, if asked, records history.
 */
public class RadioListAdapter extends BaseAdapter implements AdapterView.OnItemClickListener {
    private final Activity act;
    /**
     * Whether a tapped station is saved to history; MoreRadioAct turns this off for its history
     * and favourites lists.
     */
    private final boolean history;
    private final ListView list;
    private final TextView msg;
    private final List<Radio> radios = new ArrayList<>();

    public RadioListAdapter(Activity act, boolean history) {
        this.act = act;
        this.history = history;
        // The activity's content view must already hold act_list and act_msg, so the adapter must
        // be built after setContentView, as the initData callers do.
        list = act.findViewById(R.id.act_list);
        msg = act.findViewById(R.id.act_msg);
        // Registering in the constructor means callers never set the adapter or click listener
        // themselves.
        list.setAdapter(this);
        list.setOnItemClickListener(this);
    }

    public void show(List<Radio> data) {
        // Replaces the rows rather than appending to them, and a null list counts as empty.
        radios.clear();
        if (data != null) radios.addAll(data);
        notifyDataSetChanged();
        // An empty result, for example from a null answer, keeps the list hidden and shows the
        // no-stations message.
        if (radios.isEmpty()) {
            showMessage("暂无电台");
        } else {
            list.setVisibility(View.VISIBLE);
            msg.setVisibility(View.GONE);
        }
    }

    /**
     * The list stays hidden until the next non-empty show().
     */
    public void showMessage(String text) {
        msg.setText(text);
        msg.setVisibility(View.VISIBLE);
        list.setVisibility(View.GONE);
    }

    /** Shows the stations of a RadioList answer, or the error. */
    public IDataCallBack<RadioList> callBack() {
        return new IDataCallBack<RadioList>() {
            @Override
            public void onSuccess(RadioList object) {
                show(object == null ? null : object.getRadios());
            }

            @Override
            public void onError(int code, String message) {
                showMessage("加载失败: " + message);
            }
        };
    }

    @Override
    public int getCount() {
        return radios.size();
    }

    @Override
    public Object getItem(int position) {
        return radios.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, not station ids.
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        if (view == null) {
            // A recycled row is reused, and every field is overwritten below, so no text from an
            // earlier station remains.
            view = LayoutInflater.from(act).inflate(R.layout.track_content, parent, false);
        }
        Radio radio = radios.get(position);
        ((TextView) view.findViewById(R.id.trackname)).setText(radio.getRadioName());
        ((TextView) view.findViewById(R.id.intro)).setText("正在播放: " + radio.getProgramName());
        ((TextView) view.findViewById(R.id.tv_peopele)).setText("收听人数: " + radio.getRadioPlayCount());
        Glide.with(act).load(radio.getCoverUrlSmall()).into((ImageView) view.findViewById(R.id.imageview));
        return view;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Radio radio = radios.get(position);
        // Uses the player instance for this activity; the tap does not change the rows or the
        // message view.
        XmPlayerManager.getInstance(act).playLiveRadioForSDK(radio, -1, -1);
        if (history) DataSqlHelper.addHistoryData(radio.getDataId());
    }
}
