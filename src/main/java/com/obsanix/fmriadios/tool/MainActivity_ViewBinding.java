/*
 * Fills MainActivity's view fields by id from a root view. Taps on the three page tabs, the
 * favourite icon and the control bar all go to target.onClick through one debouncing listener.
 * Those five clickable views are also kept here, so unbind() can clear their listeners after
 * nulling the target's fields. A missing id or a view of the wrong type throws while binding.
 */
package com.obsanix.fmriadios.tool;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obsanix.fmriadios.tool.view.MusicView;

/**
 * Binds MainActivity's views from source and sends the five clicks to target.onClick. unbind()
 * reverses every step and may run only once.
 */
public class MainActivity_ViewBinding implements Unbinder {
  /**
   * Set at construction and nulled by unbind(); null means the bindings are already cleared.
   */
  private MainActivity target;

  private View page0View;

  private View page1View;

  private View page2View;

  private View controlBarView;

  private View cellectView;

  public MainActivity_ViewBinding(final MainActivity target, View source) {
    this.target = target;

    // Shared by all five clickable views; the debouncing base class drops taps that come in quick
    // succession.
    DebouncingOnClickListener click = new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    };
    View view;
    target.mBtnPlay = Utils.findRequiredViewAsType(source, R.id.play_or_pause, "field 'mBtnPlay'", ImageView.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.main_pager, "field 'mViewPager'", ViewPager.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.widget_toolbar, "field 'toolbar'", Toolbar.class);
    target.mTextView = Utils.findRequiredViewAsType(source, R.id.message, "field 'mTextView'", TextView.class);
    target.mSoundCover = Utils.findRequiredViewAsType(source, R.id.sound_cover, "field 'mSoundCover'", MusicView.class);
    target.mTime = Utils.findRequiredViewAsType(source, R.id.time, "field 'mTime'", TextView.class);
    // The description names both the field and the method, and it is used in the exception message
    // if the view is missing.
    view = Utils.findRequiredView(source, R.id.page_0, "field 'text0' and method 'onClick'");
    target.text0 = Utils.castView(view, R.id.page_0, "field 'text0'", TextView.class);
    page0View = view;
    view.setOnClickListener(click);
    view = Utils.findRequiredView(source, R.id.page_1, "field 'text1' and method 'onClick'");
    target.text1 = Utils.castView(view, R.id.page_1, "field 'text1'", TextView.class);
    page1View = view;
    view.setOnClickListener(click);
    view = Utils.findRequiredView(source, R.id.page_2, "field 'text2' and method 'onClick'");
    target.text2 = Utils.castView(view, R.id.page_2, "field 'text2'", TextView.class);
    page2View = view;
    view.setOnClickListener(click);
    // Kept as a plain View, so no cast is made.
    target.tab_line = Utils.findRequiredView(source, R.id.line, "field 'tab_line'");
    view = Utils.findRequiredView(source, R.id.iv_cellect, "field 'iv_cellect' and method 'onClick'");
    target.iv_cellect = Utils.castView(view, R.id.iv_cellect, "field 'iv_cellect'", ImageView.class);
    cellectView = view;
    view.setOnClickListener(click);
    target.mProgress = Utils.findRequiredViewAsType(source, R.id.buffering_progress, "field 'mProgress'", ProgressBar.class);
    // The control bar only gets the click listener; no field of the target holds it.
    view = Utils.findRequiredView(source, R.id.control_bar, "method 'onClick'");
    controlBarView = view;
    view.setOnClickListener(click);
  }

  @Override
  public void unbind() {
    MainActivity target = this.target;
    // A second call throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBtnPlay = null;
    target.mViewPager = null;
    target.toolbar = null;
    target.mTextView = null;
    target.mSoundCover = null;
    target.mTime = null;
    target.text0 = null;
    target.text1 = null;
    target.text2 = null;
    target.tab_line = null;
    target.iv_cellect = null;
    target.mProgress = null;

    // Clearing the listeners stops the views from keeping the shared listener, which holds the
    // target.
    page0View.setOnClickListener(null);
    page0View = null;
    page1View.setOnClickListener(null);
    page1View = null;
    page2View.setOnClickListener(null);
    page2View = null;
    controlBarView.setOnClickListener(null);
    controlBarView = null;
    cellectView.setOnClickListener(null);
    cellectView = null;
  }
}
