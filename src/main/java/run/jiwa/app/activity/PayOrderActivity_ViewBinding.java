/*
 * Connects PayOrderActivity's title and order-detail text fields to views under a root view. Taps
 * on the left title button and on tv_submit go to onClickView. tv_submit has no field in the
 * activity, so it is looked up only to attach its listener. Both clickable views are kept here so
 * unbind can detach them after nulling the fields.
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

public class PayOrderActivity_ViewBinding implements Unbinder {
  private PayOrderActivity target;

  /**
   * These two references are kept after the lookups only so unbind can remove their listeners.
   */
  private View titleLeftView;

  private View submitView;

  @UiThread
  public PayOrderActivity_ViewBinding(PayOrderActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PayOrderActivity_ViewBinding(final PayOrderActivity target, View source) {
    this.target = target;

    View view;
    target.titleText = Utils.findRequiredViewAsType(source, R.id.text_title, "field 'titleText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.button_title_left, "field 'titleLeft' and method 'onClickView'");
    target.titleLeft = Utils.castView(view, R.id.button_title_left, "field 'titleLeft'", ImageButton.class);
    titleLeftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickView(p0);
      }
    });
    target.tv_hzname = Utils.findRequiredViewAsType(source, R.id.tv_hzname, "field 'tv_hzname'", TextView.class);
    target.tv_sn = Utils.findRequiredViewAsType(source, R.id.tv_sn, "field 'tv_sn'", TextView.class);
    target.tv_jg = Utils.findRequiredViewAsType(source, R.id.tv_jg, "field 'tv_jg'", TextView.class);
    // Required even without a field: a layout with no tv_submit makes this constructor throw.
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
    PayOrderActivity target = this.target;
    // Clearing target first makes any later unbind throw instead of touching views that are gone.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleText = null;
    target.titleLeft = null;
    target.tv_hzname = null;
    target.tv_sn = null;
    target.tv_jg = null;

    titleLeftView.setOnClickListener(null);
    titleLeftView = null;
    submitView.setOnClickListener(null);
    submitView = null;
  }
}
