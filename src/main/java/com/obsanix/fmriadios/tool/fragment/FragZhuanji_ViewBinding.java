/*
 * Wires FragZhuanji's @BindView fields and @OnClick handler to the views found under a root view,
 * and clears them again. The constructor looks up each field's view by id, failing if it is absent
 * or of the wrong type. It then attaches a debouncing listener to each of the four header views,
 * which forwards to target.onClick. unbind is meant to run once: it clears target first so that a
 * second call throws, then nulls every field and detaches the stored header listeners.
 */
package com.obsanix.fmriadios.tool.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obsanix.fmriadios.tool.R;
import com.obsanix.fmriadios.tool.view.GridViewForScrollView;

public class FragZhuanji_ViewBinding implements Unbinder {
  private FragZhuanji target;

  /**
   * The header views are kept so that unbind can remove the click listeners set on them.
   */
  private View llN1View;
  private View llN2View;
  private View llN3View;
  private View llN4View;

  public FragZhuanji_ViewBinding(FragZhuanji target, View source) {
    this.target = target;

    View view;
    target.zjGridview = Utils.findRequiredViewAsType(source, R.id.zjGridview, "field 'zjGridview'", GridViewForScrollView.class);
    target.mTvLoadFailed = Utils.findRequiredViewAsType(source, R.id.gank_load_failed_tv, "field 'mTvLoadFailed'", TextView.class);
    target.gank_loading = Utils.findRequiredViewAsType(source, R.id.gank_loading, "field 'gank_loading'", ProgressBar.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", ScrollView.class);
    target.ll_1 = Utils.findRequiredViewAsType(source, R.id.ll_1, "field 'll_1'", LinearLayout.class);
    target.iv_icon1 = Utils.findRequiredViewAsType(source, R.id.iv_icon1, "field 'iv_icon1'", ImageView.class);
    target.tv_title1 = Utils.findRequiredViewAsType(source, R.id.tv_title1, "field 'tv_title1'", TextView.class);
    target.gridview1 = Utils.findRequiredViewAsType(source, R.id.gridview1, "field 'gridview1'", GridViewForScrollView.class);
    target.ll_2 = Utils.findRequiredViewAsType(source, R.id.ll_2, "field 'll_2'", LinearLayout.class);
    target.iv_icon2 = Utils.findRequiredViewAsType(source, R.id.iv_icon2, "field 'iv_icon2'", ImageView.class);
    target.tv_title2 = Utils.findRequiredViewAsType(source, R.id.tv_title2, "field 'tv_title2'", TextView.class);
    target.gridview2 = Utils.findRequiredViewAsType(source, R.id.gridview2, "field 'gridview2'", GridViewForScrollView.class);
    target.ll_3 = Utils.findRequiredViewAsType(source, R.id.ll_3, "field 'll_3'", LinearLayout.class);
    target.iv_icon3 = Utils.findRequiredViewAsType(source, R.id.iv_icon3, "field 'iv_icon3'", ImageView.class);
    target.tv_title3 = Utils.findRequiredViewAsType(source, R.id.tv_title3, "field 'tv_title3'", TextView.class);
    target.gridview3 = Utils.findRequiredViewAsType(source, R.id.gridview3, "field 'gridview3'", GridViewForScrollView.class);
    target.ll_4 = Utils.findRequiredViewAsType(source, R.id.ll_4, "field 'll_4'", LinearLayout.class);
    target.iv_icon4 = Utils.findRequiredViewAsType(source, R.id.iv_icon4, "field 'iv_icon4'", ImageView.class);
    target.tv_title4 = Utils.findRequiredViewAsType(source, R.id.tv_title4, "field 'tv_title4'", TextView.class);
    target.gridview4 = Utils.findRequiredViewAsType(source, R.id.gridview4, "field 'gridview4'", GridViewForScrollView.class);
    // Each header gets its own DebouncingOnClickListener, so a quick double tap on a header calls
    // onClick once instead of starting ZjRadioAct twice.
    view = Utils.findRequiredView(source, R.id.llN_1, "method 'onClick'");
    llN1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // All four headers forward to the same method, which tells them apart by view id.
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.llN_2, "method 'onClick'");
    llN2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.llN_3, "method 'onClick'");
    llN3View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.llN_4, "method 'onClick'");
    llN4View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    FragZhuanji target = this.target;
    // Clearing target first turns a repeated unbind into an IllegalStateException instead of a
    // second pass over fields that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields keeps the fragment from holding on to views from a destroyed layout. Code
    // in the fragment that runs after this, such as a late request callback, would find these
    // fields null.
    target.zjGridview = null;
    target.mTvLoadFailed = null;
    target.gank_loading = null;
    target.scrollView = null;
    target.ll_1 = null;
    target.iv_icon1 = null;
    target.tv_title1 = null;
    target.gridview1 = null;
    target.ll_2 = null;
    target.iv_icon2 = null;
    target.tv_title2 = null;
    target.gridview2 = null;
    target.ll_3 = null;
    target.iv_icon3 = null;
    target.tv_title3 = null;
    target.gridview3 = null;
    target.ll_4 = null;
    target.iv_icon4 = null;
    target.tv_title4 = null;
    target.gridview4 = null;

    // Removing the listeners stops the header views from calling back into the fragment once the
    // binding is cleared.
    llN1View.setOnClickListener(null);
    llN1View = null;
    llN2View.setOnClickListener(null);
    llN2View = null;
    llN3View.setOnClickListener(null);
    llN3View = null;
    llN4View.setOnClickListener(null);
    llN4View = null;
  }
}
