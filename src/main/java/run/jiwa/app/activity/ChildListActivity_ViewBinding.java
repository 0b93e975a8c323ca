/*
 * Binds the title views of a ChildListActivity and sends clicks on the right title button and on
 * tv_submit to its onClickView. The constructor finds each view by id under a source view, which
 * defaults to the window's decor view. It keeps each clickable view so unbind can clear its
 * listener. unbind nulls the fields and throws if it is called a second time.
 */
package run.jiwa.app.activity;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import run.jiwa.app.R;

public class ChildListActivity_ViewBinding implements Unbinder {
  private ChildListActivity target;

  /**
   * These two fields keep the views that got listeners, first the right title button and then
   * tv_submit, so unbind can detach them.
   */
  private View view2131297120;

  private View view2131296383;

  @UiThread
  public ChildListActivity_ViewBinding(ChildListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChildListActivity_ViewBinding(final ChildListActivity target, View source) {
    this.target = target;

    View view;
    target.titleText = Utils.findRequiredViewAsType(source, R.id.text_title, "field 'titleText'", TextView.class);
    target.titleLeft = Utils.findRequiredViewAsType(source, R.id.button_title_left, "field 'titleLeft'", ImageButton.class);
    view = Utils.findRequiredView(source, R.id.button_title_right, "field 'titleRight' and method 'onClickView'");
    target.titleRight = Utils.castView(view, R.id.button_title_right, "field 'titleRight'", TextView.class);
    view2131297120 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickView(p0);
      }
    });
    // tv_submit has no field in the activity, so it is looked up only to attach a listener, and a
    // missing-view error names just the method.
    view = Utils.findRequiredView(source, R.id.tv_submit, "method 'onClickView'");
    view2131296383 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickView(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ChildListActivity target = this.target;
    // A second call finds target already null and throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleText = null;
    target.titleLeft = null;
    target.titleRight = null;

    // Removing each listener drops its captured hold on the activity.
    view2131297120.setOnClickListener(null);
    view2131297120 = null;
    view2131296383.setOnClickListener(null);
    view2131296383 = null;
  }
}
