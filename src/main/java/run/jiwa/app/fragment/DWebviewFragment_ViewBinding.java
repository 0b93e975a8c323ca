/*
 * Binds the fragment's three view fields from its inflated layout and clears them again on unbind.
 */
package run.jiwa.app.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import run.jiwa.app.R;

import wendu.dsbridge.DWebView;

public class DWebviewFragment_ViewBinding implements Unbinder {
  private DWebviewFragment target;

  @UiThread
  public DWebviewFragment_ViewBinding(DWebviewFragment target, View source) {
    this.target = target;

    target.webview = Utils.findRequiredViewAsType(source, R.id.webview, "field 'webview'", DWebView.class);
    target.ll_error = Utils.findRequiredViewAsType(source, R.id.ll_error, "field 'll_error'", LinearLayout.class);
    target.textview = Utils.findRequiredViewAsType(source, R.id.textview, "field 'textview'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DWebviewFragment target = this.target;
    // A second unbind throws, since the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.webview = null;
    target.ll_error = null;
    target.textview = null;
  }
}
