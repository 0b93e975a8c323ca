/*
 * Binds DWebviewTabActivity's title text, back button, tab strip and ViewPager, and sends
 * back-button clicks to onClickView. unbind nulls the four fields, removes the listener and throws
 * if it is called again.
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
import run.jiwa.app.view.PagerSlidingTabStrip;

public class DWebviewTabActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, and a second unbind uses that to detect it.
   */
  private DWebviewTabActivity target;

  /**
   * Held only so unbind can remove this listener.
   */
  private View titleLeftView;

  @UiThread
  public DWebviewTabActivity_ViewBinding(DWebviewTabActivity target) {
    // Views are searched from the decor view, so the layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DWebviewTabActivity_ViewBinding(final DWebviewTabActivity target, View source) {
    this.target = target;

    target.titleText = Utils.findRequiredViewAsType(source, R.id.text_title, "field 'titleText'", TextView.class);
    // A missing back button throws here, and the message names both the field and the method.
    View view = Utils.findRequiredView(source, R.id.button_title_left, "field 'titleLeft' and method 'onClickView'");
    target.titleLeft = Utils.castView(view, R.id.button_title_left, "field 'titleLeft'", ImageButton.class);
    titleLeftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickView(p0);
      }
    });
    // The tab strip and pager are only assigned, with no listener; the activity wires them
    // together itself.
    target.tabs = Utils.findRequiredViewAsType(source, R.id.tabs, "field 'tabs'", PagerSlidingTabStrip.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DWebviewTabActivity target = this.target;
    // A repeated unbind stops here, because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleText = null;
    target.titleLeft = null;
    target.tabs = null;
    target.viewPager = null;

    // Removing the listener drops its captured reference to the activity.
    titleLeftView.setOnClickListener(null);
    titleLeftView = null;
  }
}
