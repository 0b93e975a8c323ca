/*
 * Binds JgIndexFragment's four view fields and its back button from a source view, and clears them
 * again in unbind. Each lookup uses a findRequired call, which throws if the id is not in the
 * layout. The button's debounced listener forwards clicks to onClickView. view2131296382 keeps the
 * button so unbind can remove its listener.
 */
package run.jiwa.app.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import run.jiwa.app.R;

import wendu.dsbridge.DWebView;

public class JgIndexFragment_ViewBinding implements Unbinder {
  private JgIndexFragment target;

  private View view2131296382;

  @UiThread
  public JgIndexFragment_ViewBinding(final JgIndexFragment target, View source) {
    this.target = target;

    View view;
    target.webview = Utils.findRequiredViewAsType(source, R.id.webview, "field 'webview'", DWebView.class);
    target.view = Utils.findRequiredView(source, R.id.view, "field 'view'");
    target.ll_error = Utils.findRequiredViewAsType(source, R.id.ll_error, "field 'll_error'", LinearLayout.class);
    target.textview = Utils.findRequiredViewAsType(source, R.id.textview, "field 'textview'", TextView.class);
    view = Utils.findRequiredView(source, R.id.button_title_left, "method 'onClickView'");
    view2131296382 = view;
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
    JgIndexFragment target = this.target;
    // unbind works only once: it nulls target first, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.webview = null;
    target.view = null;
    target.ll_error = null;
    target.textview = null;

    view2131296382.setOnClickListener(null);
    view2131296382 = null;
  }
}
