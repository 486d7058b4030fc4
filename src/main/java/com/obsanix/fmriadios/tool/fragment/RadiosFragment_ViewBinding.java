/*
 * Wires RadiosFragment to its inflated layout. The constructor looks up each view by id and stores
 * thirteen of them in the fragment's fields. It also sends clicks from eight views to the
 * fragment's single onClick(View), which receives the clicked view. Views that only carry a click
 * listener are kept in this object's own fields, so unbind() can detach them later. unbind() may
 * run at most once; after it, the fragment's view fields are null again.
 */
package com.obsanix.fmriadios.tool.fragment;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obsanix.fmriadios.tool.R;
import com.obsanix.fmriadios.tool.view.GridViewForScrollView;
import com.obsanix.fmriadios.tool.view.ListViewForScrollView;

public class RadiosFragment_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind(); a null value marks the bindings as already released.
   */
  private RadiosFragment target;

  /**
   * Each of these eight views keeps its click listener until unbind() removes it and drops the
   * reference.
   */
  private View localRadioView;

  private View countryRadioView;

  private View shengRadioView;

  private View netRadioView;

  private View jiluMoreView;

  private View localMoreView;

  private View hotMoreView;

  private View collectMoreView;

  public RadiosFragment_ViewBinding(final RadiosFragment target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the layout has no view with that id, and the typed form also
    // throws if the view is of another class. A layout change therefore fails here at bind time,
    // not later with a null field.
    target.mListView = Utils.findRequiredViewAsType(source, R.id.hotListview, "field 'mListView'", ListViewForScrollView.class);
    target.cityListview = Utils.findRequiredViewAsType(source, R.id.cityListview, "field 'cityListview'", ListViewForScrollView.class);
    target.histoyListview = Utils.findRequiredViewAsType(source, R.id.histoyListview, "field 'histoyListview'", ListViewForScrollView.class);
    target.collectListview = Utils.findRequiredViewAsType(source, R.id.collectListview, "field 'collectListview'", ListViewForScrollView.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.act_solution_4_sv, "field 'scrollView'", ScrollView.class);
    // This view is looked up once and then cast, so the same instance serves as the ll_localRadio
    // field and as a click source; the description string names both uses for the error message.
    view = Utils.findRequiredView(source, R.id.ll_localRadio, "field 'll_localRadio' and method 'onClick'");
    target.ll_localRadio = Utils.castView(view, R.id.ll_localRadio, "field 'll_localRadio'", LinearLayout.class);
    localRadioView = view;
    // DebouncingOnClickListener drops clicks that arrive before the previous one has been handled
    // on the main thread, so a quick double tap reaches target.onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.ll_jilu = Utils.findRequiredViewAsType(source, R.id.ll_jilu, "field 'll_jilu'", LinearLayout.class);
    target.ll_local = Utils.findRequiredViewAsType(source, R.id.ll_local, "field 'll_local'", LinearLayout.class);
    target.tv_city = Utils.findRequiredViewAsType(source, R.id.tv_city, "field 'tv_city'", TextView.class);
    target.ll_hot = Utils.findRequiredViewAsType(source, R.id.ll_hot, "field 'll_hot'", LinearLayout.class);
    target.ll_collect = Utils.findRequiredViewAsType(source, R.id.ll_collect, "field 'll_collect'", LinearLayout.class);
    target.gridview = Utils.findRequiredViewAsType(source, R.id.gridview, "field 'gridview'", GridViewForScrollView.class);
    target.mExpressContainer = Utils.findRequiredViewAsType(source, R.id.rl_ad, "field 'mExpressContainer'", FrameLayout.class);
    // From here on the views are used only as click sources and are not assigned to the fragment.
    view = Utils.findRequiredView(source, R.id.ll_countryRadio, "method 'onClick'");
    countryRadioView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_shengRadio, "method 'onClick'");
    shengRadioView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_netRadio, "method 'onClick'");
    netRadioView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_jilu_more, "method 'onClick'");
    jiluMoreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_local_more, "method 'onClick'");
    localMoreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_hot_more, "method 'onClick'");
    hotMoreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_collect_more, "method 'onClick'");
    collectMoreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    RadiosFragment target = this.target;
    // A second unbind() finds target already null and throws, so callers must unbind exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fragment's fields lets the view hierarchy be released while the fragment object
    // lives on.
    target.mListView = null;
    target.cityListview = null;
    target.histoyListview = null;
    target.collectListview = null;
    target.scrollView = null;
    target.ll_localRadio = null;
    target.ll_jilu = null;
    target.ll_local = null;
    target.tv_city = null;
    target.ll_hot = null;
    target.ll_collect = null;
    target.gridview = null;
    target.mExpressContainer = null;

    // Removing each listener stops the views from calling back into a fragment whose bindings are
    // gone.
    localRadioView.setOnClickListener(null);
    localRadioView = null;
    countryRadioView.setOnClickListener(null);
    countryRadioView = null;
    shengRadioView.setOnClickListener(null);
    shengRadioView = null;
    netRadioView.setOnClickListener(null);
    netRadioView = null;
    jiluMoreView.setOnClickListener(null);
    jiluMoreView = null;
    localMoreView.setOnClickListener(null);
    localMoreView = null;
    hotMoreView.setOnClickListener(null);
    hotMoreView = null;
    collectMoreView.setOnClickListener(null);
    collectMoreView = null;
  }
}
