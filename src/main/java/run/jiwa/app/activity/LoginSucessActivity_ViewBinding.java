/*
 * Connects LoginSucessActivity's tv_submit and tv_msg fields to their views and routes tv_submit
 * clicks through a debouncing listener to onClickView. unbind clears both fields and the listener
 * and may run only once.
 */
package run.jiwa.app.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import run.jiwa.app.R;

public class LoginSucessActivity_ViewBinding implements Unbinder {
  private LoginSucessActivity target;

  /**
   * Kept so unbind can detach the click listener without reading the activity's field.
   */
  private View tvSubmitView;

  @UiThread
  public LoginSucessActivity_ViewBinding(LoginSucessActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoginSucessActivity_ViewBinding(final LoginSucessActivity target, View source) {
    this.target = target;

    View view;
    // The submit view is looked up once, used both for the field and the listener; a missing id or
    // a non-TextView view makes ButterKnife throw here.
    view = Utils.findRequiredView(source, R.id.tv_submit, "field 'tv_submit' and method 'onClickView'");
    target.tv_submit = Utils.castView(view, R.id.tv_submit, "field 'tv_submit'", TextView.class);
    tvSubmitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickView(p0);
      }
    });
    target.tv_msg = Utils.findRequiredViewAsType(source, R.id.tv_msg, "field 'tv_msg'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginSucessActivity target = this.target;
    // Calling unbind twice throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_submit = null;
    target.tv_msg = null;

    tvSubmitView.setOnClickListener(null);
    tvSubmitView = null;
  }
}
