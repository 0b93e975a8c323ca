/*
 * Fills RecommendFragment's tabs, pager and spacer view from the inflated view tree and sends
 * clicks on the search icon to onClickView. unbind clears the fields and removes that click
 * listener.
 */
package run.jiwa.app.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import run.jiwa.app.R;
import run.jiwa.app.view.PagerSlidingTabStrip;

public class RecommendFragment_ViewBinding implements Unbinder {
  private RecommendFragment target;

  /**
   * Keeps the search icon so that unbind can detach its click listener.
   */
  private View view7f090187;

  @UiThread
  public RecommendFragment_ViewBinding(final RecommendFragment target, View source) {
    this.target = target;

    View view;
    target.tabs = Utils.findRequiredViewAsType(source, R.id.tabs, "field 'tabs'", PagerSlidingTabStrip.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
    // The spacer is bound as a plain View with no type check, since only its layout params are
    // used.
    target.view = Utils.findRequiredView(source, R.id.view, "field 'view'");
    view = Utils.findRequiredView(source, R.id.iv_search, "method 'onClickView'");
    view7f090187 = view;
    // DebouncingOnClickListener ignores further clicks until the main thread has handled the
    // first, so one quick double tap cannot open the search screen twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClickView(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    RecommendFragment target = this.target;
    // A second unbind throws. Otherwise the fields and the listener are cleared, so the view tree
    // no longer points back at the fragment.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tabs = null;
    target.viewPager = null;
    target.view = null;

    view7f090187.setOnClickListener(null);
    view7f090187 = null;
  }
}
