/*
 * Connects KcbActivity's five view fields to views found by id under a root view, and routes taps
 * on the two title buttons to onClickView. The two clickable views are also kept here, so unbind
 * can detach their listeners after it clears the activity's fields and drops the target. Construct
 * it once after the layout is set; call unbind once, before the views go away.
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

public class KcbActivity_ViewBinding implements Unbinder {
  private KcbActivity target;

  /**
   * Held only so unbind can remove the listener; the activity's own titleLeft field is cleared
   * separately.
   */
  private View viewButtonTitleLeft;

  private View viewButtonTitleRight;

  @UiThread
  public KcbActivity_ViewBinding(KcbActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public KcbActivity_ViewBinding(final KcbActivity target, View source) {
    this.target = target;

    View view;
    target.titleText = Utils.findRequiredViewAsType(source, R.id.text_title, "field 'titleText'", TextView.class);
    // One lookup serves both the field and the click handler: findRequiredView throws if the id is
    // missing, then castView throws if the view is not an ImageButton.
    view = Utils.findRequiredView(source, R.id.button_title_left, "field 'titleLeft' and method 'onClickView'");
    target.titleLeft = Utils.castView(view, R.id.button_title_left, "field 'titleLeft'", ImageButton.class);
    viewButtonTitleLeft = view;
    // The debouncing listener suppresses taps that arrive before the previous one has been
    // handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClickView(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.button_title_right, "field 'titleRight' and method 'onClickView'");
    target.titleRight = Utils.castView(view, R.id.button_title_right, "field 'titleRight'", TextView.class);
    viewButtonTitleRight = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClickView(clicked);
      }
    });
    target.tabs = Utils.findRequiredViewAsType(source, R.id.tabs, "field 'tabs'", NewPagerSlidingTabStrip.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    KcbActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleText = null;
    target.titleLeft = null;
    target.titleRight = null;
    target.tabs = null;
    target.viewPager = null;

    viewButtonTitleLeft.setOnClickListener(null);
    viewButtonTitleLeft = null;
    viewButtonTitleRight.setOnClickListener(null);
    viewButtonTitleRight = null;
  }
}
