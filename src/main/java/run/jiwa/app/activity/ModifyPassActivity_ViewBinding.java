/*
 * Connects ModifyPassActivity's title views, labels and three password inputs to the views with
 * matching ids under a root view. It also sends taps on both the back button and the submit button
 * to onClickView, which tells them apart by view id. The constructor must run after the layout is
 * inflated, because each lookup is required and fails with the quoted description when an id is
 * missing. unbind clears every field and removes both listeners. It works only once.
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
import run.jiwa.app.view.ClearableEditText;

public class ModifyPassActivity_ViewBinding implements Unbinder {
  private ModifyPassActivity target;

  /**
   * The back button, kept so that unbind can remove its listener.
   */
  private View view7f09007e;

  /**
   * The submit button, kept for the same reason as the back button.
   */
  private View view7f090360;

  @UiThread
  public ModifyPassActivity_ViewBinding(ModifyPassActivity target) {
    // The decor view is used as the root, so setContentView must already have run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ModifyPassActivity_ViewBinding(final ModifyPassActivity target, View source) {
    this.target = target;

    View view;
    target.titleText = Utils.findRequiredViewAsType(source, R.id.text_title, "field 'titleText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.button_title_left, "field 'titleLeft' and method 'onClickView'");
    target.titleLeft = Utils.castView(view, R.id.button_title_left, "field 'titleLeft'", ImageButton.class);
    view7f09007e = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClickView(clicked);
      }
    });
    target.titleRight = Utils.findRequiredViewAsType(source, R.id.button_title_right, "field 'titleRight'", TextView.class);
    // The description names both the field and the method because this one view is stored in
    // tv_submit and also used as a click source.
    view = Utils.findRequiredView(source, R.id.tv_submit, "field 'tv_submit' and method 'onClickView'");
    target.tv_submit = Utils.castView(view, R.id.tv_submit, "field 'tv_submit'", TextView.class);
    view7f090360 = view;
    // This is a separate debounced listener for the submit button; rapid repeated taps reach
    // onClickView, and so next, only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClickView(clicked);
      }
    });
    target.tv_1 = Utils.findRequiredViewAsType(source, R.id.tv_1, "field 'tv_1'", TextView.class);
    target.tv_2 = Utils.findRequiredViewAsType(source, R.id.tv_2, "field 'tv_2'", TextView.class);
    // The three inputs are bound as ClearableEditText, so the layout must declare that exact view
    // type for these ids or the cast fails.
    target.et_pass = Utils.findRequiredViewAsType(source, R.id.et_pass, "field 'et_pass'", ClearableEditText.class);
    target.et_pass_new = Utils.findRequiredViewAsType(source, R.id.et_pass_new, "field 'et_pass_new'", ClearableEditText.class);
    target.et_pass_repeat = Utils.findRequiredViewAsType(source, R.id.et_pass_repeat, "field 'et_pass_repeat'", ClearableEditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ModifyPassActivity target = this.target;
    // Once the fields have been cleared, calling again throws instead of running a second time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleText = null;
    target.titleLeft = null;
    target.titleRight = null;
    target.tv_submit = null;
    target.tv_1 = null;
    target.tv_2 = null;
    target.et_pass = null;
    target.et_pass_new = null;
    target.et_pass_repeat = null;

    // Both stored listeners are removed so that neither button keeps a reference back to the
    // activity.
    view7f09007e.setOnClickListener(null);
    view7f09007e = null;
    view7f090360.setOnClickListener(null);
    view7f090360 = null;
  }
}
