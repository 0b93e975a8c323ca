/*
 * Binds CodeLoginActivity's title text, back button and the phone and code fields. Clicks on the
 * back button, the send-code view and the submit view all go to the activity's onClickView, which
 * tells them apart by view id. The three clickable views are kept here so unbind can detach their
 * listeners. unbind releases everything and fails if it is called a second time.
 */
package run.jiwa.app.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import run.jiwa.app.R;

public class CodeLoginActivity_ViewBinding implements Unbinder {
  /**
   * A null target means unbind has already run.
   */
  private CodeLoginActivity target;

  private View titleLeftView;

  /**
   * The activity has no fields for the send-code and submit views, so these references exist only
   * for unbind.
   */
  private View codeView;

  private View submitView;

  @UiThread
  public CodeLoginActivity_ViewBinding(CodeLoginActivity target) {
    // The decor view is used as the lookup root, so setContentView must already have run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CodeLoginActivity_ViewBinding(final CodeLoginActivity target, View source) {
    this.target = target;

    View view;
    target.titleText = Utils.findRequiredViewAsType(source, R.id.text_title, "field 'titleText'", TextView.class);
    // A missing id throws at once, with the field and method named in the message.
    view = Utils.findRequiredView(source, R.id.button_title_left, "field 'titleLeft' and method 'onClickView'");
    target.titleLeft = Utils.castView(view, R.id.button_title_left, "field 'titleLeft'", ImageButton.class);
    titleLeftView = view;
    // The debouncing listener drops repeat clicks that arrive close together, which keeps a double
    // tap from sending two codes or two logins.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickView(p0);
      }
    });
    target.et_phone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'et_phone'", EditText.class);
    target.et_code = Utils.findRequiredViewAsType(source, R.id.et_code, "field 'et_code'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_code, "method 'onClickView'");
    codeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickView(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_submit, "method 'onClickView'");
    submitView = view;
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
    CodeLoginActivity target = this.target;
    // The second call finds target null and throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleText = null;
    target.titleLeft = null;
    target.et_phone = null;
    target.et_code = null;

    // The listeners hold target, so they are removed to keep the views from referencing the
    // activity.
    titleLeftView.setOnClickListener(null);
    titleLeftView = null;
    codeView.setOnClickListener(null);
    codeView = null;
    submitView.setOnClickListener(null);
    submitView = null;
  }
}
