/*
 * Binds DWebviewActivity's web view, title bar, error layout and text view. A click on the back
 * button goes to the activity's onClickView, which is the only listener installed. unbind nulls
 * all six fields, removes that listener and refuses a second call.
 */
package run.jiwa.app.activity;

import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import wendu.dsbridge.DWebView;

import run.jiwa.app.R;

public class DWebviewActivity_ViewBinding implements Unbinder {
  /**
   * A null value here marks the bindings as released.
   */
  private DWebviewActivity target;

  /**
   * Held so unbind can detach the back button's listener.
   */
  private View viewButtonTitleLeft;

  @UiThread
  public DWebviewActivity_ViewBinding(DWebviewActivity target) {
    // Lookups start at the decor view, so the content view must exist by now.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DWebviewActivity_ViewBinding(final DWebviewActivity target, View source) {
    this.target = target;

    View view;
    // A missing or wrongly typed view throws here with the field named in the message.
    target.webview = Utils.findRequiredViewAsType(source, R.id.webview, "field 'webview'", DWebView.class);
    target.titleText = Utils.findRequiredViewAsType(source, R.id.text_title, "field 'titleText'", TextView.class);
    target.ll_error = Utils.findRequiredViewAsType(source, R.id.ll_error, "field 'll_error'", LinearLayout.class);
    target.textview = Utils.findRequiredViewAsType(source, R.id.textview, "field 'textview'", TextView.class);
    target.titleRight = Utils.findRequiredViewAsType(source, R.id.button_title_right, "field 'titleRight'", TextView.class);
    // The back button is found once, stored as a field and also given the click listener.
    view = Utils.findRequiredView(source, R.id.button_title_left, "field 'titleLeft' and method 'onClickView'");
    target.titleLeft = Utils.castView(view, R.id.button_title_left, "field 'titleLeft'", ImageButton.class);
    viewButtonTitleLeft = view;
    // The debouncing listener ignores taps that follow one another too quickly.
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
    DWebviewActivity target = this.target;
    // The second call finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.webview = null;
    target.titleText = null;
    target.ll_error = null;
    target.textview = null;
    target.titleRight = null;
    target.titleLeft = null;

    // The listener holds target, so removing it lets the activity be collected.
    viewButtonTitleLeft.setOnClickListener(null);
    viewButtonTitleLeft = null;
  }
}
