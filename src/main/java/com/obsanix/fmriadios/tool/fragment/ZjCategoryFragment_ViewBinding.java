/*
 * Binds ZjCategoryFragment's list, failure text and loading spinner from the inflated layout by
 * id, throwing at bind time if a view is missing or of another class; unbind() nulls those three
 * fields and throws if called a second time.
 */
package com.obsanix.fmriadios.tool.fragment;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obsanix.fmriadios.tool.R;
import com.obsanix.fmriadios.tool.view.XrecyclerView;

public class ZjCategoryFragment_ViewBinding implements Unbinder {
  private ZjCategoryFragment target;

  public ZjCategoryFragment_ViewBinding(ZjCategoryFragment target, View source) {
    this.target = target;

    target.xreyclerview = Utils.findRequiredViewAsType(source, R.id.xreyclerview, "field 'xreyclerview'", XrecyclerView.class);
    target.mTvLoadFailed = Utils.findRequiredViewAsType(source, R.id.gank_load_failed_tv, "field 'mTvLoadFailed'", TextView.class);
    target.gank_loading = Utils.findRequiredViewAsType(source, R.id.gank_loading, "field 'gank_loading'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    ZjCategoryFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields lets the view hierarchy be released while the fragment object itself may
    // remain.
    target.xreyclerview = null;
    target.mTvLoadFailed = null;
    target.gank_loading = null;
  }
}
