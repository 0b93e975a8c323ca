/*
 * Finds YueKeActivity's title bar views, tab strip and pager in a source view and assigns them to
 * the activity's fields. It also sends debounced clicks on the back button to onClickView. unbind
 * clears those fields and the listener, and it may run only once.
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
import run.jiwa.app.view.PagerSlidingTabStrip1;

public class YueKeActivity_ViewBinding implements Unbinder {
  private YueKeActivity target;

  /**
   * Held only so that unbind can remove the back button's listener.
   */
  private View titleLeftView;

  /**
   * Searches the whole window by using its decor view as the root.
   */
  @UiThread
  public YueKeActivity_ViewBinding(YueKeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public YueKeActivity_ViewBinding(final YueKeActivity target, View source) {
    this.target = target;

    target.titleText = Utils.findRequiredViewAsType(source, R.id.text_title, "field 'titleText'", TextView.class);
    // Looked up untyped so that the one view can fill the titleLeft field and also receive the
    // click listener. A missing or mistyped id throws with this description.
    View view = Utils.findRequiredView(source, R.id.button_title_left, "field 'titleLeft' and method 'onClickView'");
    target.titleLeft = Utils.castView(view, R.id.button_title_left, "field 'titleLeft'", ImageButton.class);
    titleLeftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickView(p0);
      }
    });
    target.titleRight = Utils.findRequiredViewAsType(source, R.id.button_title_right, "field 'titleRight'", TextView.class);
    target.tabs = Utils.findRequiredViewAsType(source, R.id.tabs, "field 'tabs'", PagerSlidingTabStrip1.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
  }

  /**
   * A second call finds target null and throws IllegalStateException.
   */
  @Override
  @CallSuper
  public void unbind() {
    YueKeActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleText = null;
    target.titleLeft = null;
    target.titleRight = null;
    target.tabs = null;
    target.viewPager = null;

    titleLeftView.setOnClickListener(null);
    titleLeftView = null;
  }
}
