/*
 * ButterKnife binding for ThirdLoginActivity that looks up its one layout field and clears it on
 * unbind.
 */
package run.jiwa.app.activity;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import run.jiwa.app.R;

public class ThirdLoginActivity_ViewBinding implements Unbinder {
  private ThirdLoginActivity target;

  @UiThread
  public ThirdLoginActivity_ViewBinding(ThirdLoginActivity target) {
    // Without an explicit root, views are searched from the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ThirdLoginActivity_ViewBinding(ThirdLoginActivity target, View source) {
    this.target = target;

    // The lookup throws if the id is missing or the view is not a LinearLayout, so a layout change
    // fails fast here.
    target.ll_allitem = Utils.findRequiredViewAsType(source, R.id.ll_allitem, "field 'll_allitem'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ThirdLoginActivity target = this.target;
    // A binding can be cleared only once. A second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ll_allitem = null;
  }
}
