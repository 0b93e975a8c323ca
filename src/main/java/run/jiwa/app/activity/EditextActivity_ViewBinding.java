/*
 * Binds EditextActivity's five view fields from its layout. It wires the back button and the
 * confirm button, each through a debounced listener, to onClickView(View). unbind() reverses this
 * once, nulling the fields and removing both listeners.
 */
package run.jiwa.app.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import run.jiwa.app.R;

public class EditextActivity_ViewBinding implements Unbinder {
  private EditextActivity target;

  private View titleLeftClickView;

  private View loginConfirmClickView;

  @UiThread
  public EditextActivity_ViewBinding(EditextActivity target) {
    // Searches the activity's whole window. All ids are required, so this throws if the content
    // view lacks any of them.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EditextActivity_ViewBinding(final EditextActivity target, View source) {
    this.target = target;

    View view;
    target.titleText = Utils.findRequiredViewAsType(source, R.id.text_title, "field 'titleText'", TextView.class);
    // The back and confirm buttons are found untyped first, so one instance serves both as the
    // typed field and as the listener holder kept for unbind().
    view = Utils.findRequiredView(source, R.id.button_title_left, "field 'titleLeft' and method 'onClickView'");
    target.titleLeft = Utils.castView(view, R.id.button_title_left, "field 'titleLeft'", ImageButton.class);
    titleLeftClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickView(p0);
      }
    });
    target.titleRight = Utils.findRequiredViewAsType(source, R.id.button_title_right, "field 'titleRight'", TextView.class);
    target.extext = Utils.findRequiredViewAsType(source, R.id.extext, "field 'extext'", EditText.class);
    view = Utils.findRequiredView(source, R.id.login_confirm, "field 'login_confirm' and method 'onClickView'");
    target.login_confirm = Utils.castView(view, R.id.login_confirm, "field 'login_confirm'", Button.class);
    loginConfirmClickView = view;
    // The debounced listener drops a second tap that arrives before the first is handled, so a
    // rapid double tap on confirm produces one onClickView call.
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
    EditextActivity target = this.target;
    // A second unbind() throws because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleText = null;
    target.titleLeft = null;
    target.titleRight = null;
    target.extext = null;
    target.login_confirm = null;

    titleLeftClickView.setOnClickListener(null);
    titleLeftClickView = null;
    loginConfirmClickView.setOnClickListener(null);
    loginConfirmClickView = null;
  }
}
