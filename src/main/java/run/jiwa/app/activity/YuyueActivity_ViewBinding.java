/*
 * Connects YuyueActivity's annotated fields to views in its layout and routes clicks on both title
 * buttons to onClickView; unbind reverses all of it. Each required view is looked up by id and
 * cast to the field's type. The string passed along names the field for the error raised when a
 * view is missing or has the wrong type.
 */
package run.jiwa.app.activity;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import run.jiwa.app.R;
import run.jiwa.app.view.NewPagerSlidingTabStrip;

public class YuyueActivity_ViewBinding implements Unbinder {
  private YuyueActivity target;

  private View viewButtonTitleLeft;

  private View viewButtonTitleRight;

  @UiThread
  public YuyueActivity_ViewBinding(YuyueActivity target) {
    // With no source view given, lookups run against the activity window's decor view, which holds
    // the whole view hierarchy.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public YuyueActivity_ViewBinding(final YuyueActivity target, View source) {
    this.target = target;

    View view;
    target.titleText = Utils.findRequiredViewAsType(source, R.id.text_title, "field 'titleText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.button_title_left, "field 'titleLeft' and method 'onClickView'");
    target.titleLeft = Utils.castView(view, R.id.button_title_left, "field 'titleLeft'", ImageButton.class);
    viewButtonTitleLeft = view;
    // DebouncingOnClickListener drops rapid repeat clicks before forwarding to onClickView, so a
    // quick double tap is handled once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClickView(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.button_title_right, "field 'titleRight' and method 'onClickView'");
    target.titleRight = Utils.castView(view, R.id.button_title_right, "field 'titleRight'", TextView.class);
    // The view is kept so unbind can remove its listener.
    viewButtonTitleRight = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClickView(clicked);
      }
    });
    target.tabs = Utils.findRequiredViewAsType(source, R.id.tabs, "field 'tabs'", NewPagerSlidingTabStrip.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.tv_jgtitle = Utils.findRequiredViewAsType(source, R.id.tv_jgtitle, "field 'tv_jgtitle'", TextView.class);
    target.tv_num = Utils.findRequiredViewAsType(source, R.id.tv_num, "field 'tv_num'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    YuyueActivity target = this.target;
    // A second unbind finds target already cleared and throws, so each binding can be undone only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleText = null;
    target.titleLeft = null;
    target.titleRight = null;
    target.tabs = null;
    target.viewPager = null;
    target.tv_title = null;
    target.tv_jgtitle = null;
    target.tv_num = null;

    // Removing the listeners drops the references they hold back to the activity.
    viewButtonTitleLeft.setOnClickListener(null);
    viewButtonTitleLeft = null;
    viewButtonTitleRight.setOnClickListener(null);
    viewButtonTitleRight = null;
  }
}
