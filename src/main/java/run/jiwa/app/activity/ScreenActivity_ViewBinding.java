/*
 * Connects ScreenActivity to its layout. The constructor looks up both tag layouts and the reset
 * and submit buttons in the source view, and routes both clicks to onClickView through
 * DebouncingOnClickListener. unbind clears the fields and listeners again, and may run only once
 * per binding.
 */
package run.jiwa.app.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import run.jiwa.app.R;
import run.jiwa.app.flowlayout.TagFlowLayout;

public class ScreenActivity_ViewBinding implements Unbinder {
  private ScreenActivity target;

  /**
   * Holds the reset button so unbind can remove its listener.
   */
  private View view2131297107;

  /**
   * Holds the submit button so unbind can remove its listener.
   */
  private View view2131297120;

  @UiThread
  public ScreenActivity_ViewBinding(ScreenActivity target) {
    // Uses the window's decor view as the root in which all ids are searched.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ScreenActivity_ViewBinding(final ScreenActivity target, View source) {
    this.target = target;

    View view;
    // Throws if the id is missing or has the wrong type. The string names the field in that error
    // message.
    target.flowlayout = Utils.findRequiredViewAsType(source, R.id.flowlayout, "field 'flowlayout'", TagFlowLayout.class);
    target.flowlayout1 = Utils.findRequiredViewAsType(source, R.id.flowlayout1, "field 'flowlayout1'", TagFlowLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_reset, "method 'onClickView'");
    view2131297107 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickView(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_submit, "method 'onClickView'");
    view2131297120 = view;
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
    ScreenActivity target = this.target;
    // A second unbind throws, because target was set to null by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.flowlayout = null;
    target.flowlayout1 = null;

    view2131297107.setOnClickListener(null);
    view2131297107 = null;
    view2131297120.setOnClickListener(null);
    view2131297120 = null;
  }
}
