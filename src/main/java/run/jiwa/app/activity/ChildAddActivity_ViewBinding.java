/*
 * Binds the views of a ChildAddActivity layout to its fields and sends clicks on five of them to
 * the activity's onClickView. The two-argument constructor finds each view by id under a source
 * view, casts it to the field's type and stores it on the target. The one-argument form uses the
 * window's decor view as that source, so the content view must already be set. Each clickable view
 * is also kept in a field here so unbind can detach its listener. After unbind the target's fields
 * are null, and a second call throws.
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
import run.jiwa.app.flowlayout.TagFlowLayout;
import run.jiwa.app.view.ClearableEditText;

public class ChildAddActivity_ViewBinding implements Unbinder {
  /**
   * The bound activity; unbind sets it to null, and that null marks the bindings as already
   * cleared.
   */
  private ChildAddActivity target;

  /**
   * This field and the four like it each hold a view that got a click listener, kept only so
   * unbind can remove that listener.
   */
  private View view2131296382;

  private View view2131297197;

  private View view2131297270;

  private View view2131297214;

  private View view2131297281;

  @UiThread
  public ChildAddActivity_ViewBinding(ChildAddActivity target) {
    // Searches the whole window, so a view with a matching id anywhere in it gets bound.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChildAddActivity_ViewBinding(final ChildAddActivity target, View source) {
    this.target = target;

    View view;
    target.titleText = Utils.findRequiredViewAsType(source, R.id.text_title, "field 'titleText'", TextView.class);
    // A view with both a field and a click handler is first found untyped, then cast, so the same
    // reference can be stored, kept for unbinding and given a listener.
    view = Utils.findRequiredView(source, R.id.button_title_left, "field 'titleLeft' and method 'onClickView'");
    target.titleLeft = Utils.castView(view, R.id.button_title_left, "field 'titleLeft'", ImageButton.class);
    view2131296382 = view;
    // The debouncing listener drops a second click that arrives while the first is still pending,
    // so a fast double tap does not reach onClickView twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All five listeners call the same method, which must tell the views apart from the view
        // it receives, for example by its id.
        target.onClickView(p0);
      }
    });
    target.titleRight = Utils.findRequiredViewAsType(source, R.id.button_title_right, "field 'titleRight'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_submit, "field 'tv_submit' and method 'onClickView'");
    target.tv_submit = Utils.castView(view, R.id.tv_submit, "field 'tv_submit'", TextView.class);
    view2131297197 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickView(p0);
      }
    });
    target.et_name = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'et_name'", ClearableEditText.class);
    view = Utils.findRequiredView(source, R.id.tv_xb, "field 'tv_xb' and method 'onClickView'");
    target.tv_xb = Utils.castView(view, R.id.tv_xb, "field 'tv_xb'", TextView.class);
    view2131297270 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickView(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_gx, "field 'tv_gx' and method 'onClickView'");
    target.tv_gx = Utils.castView(view, R.id.tv_gx, "field 'tv_gx'", TextView.class);
    view2131297214 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickView(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_sr, "field 'tv_sr' and method 'onClickView'");
    target.tv_sr = Utils.castView(view, R.id.tv_sr, "field 'tv_sr'", TextView.class);
    view2131297281 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickView(p0);
      }
    });
    // The input fields and the tag layout are bound without listeners; a missing id throws, with
    // the quoted field name in the message.
    target.et_sg = Utils.findRequiredViewAsType(source, R.id.et_sg, "field 'et_sg'", ClearableEditText.class);
    target.et_tz = Utils.findRequiredViewAsType(source, R.id.et_tz, "field 'et_tz'", ClearableEditText.class);
    target.et_card = Utils.findRequiredViewAsType(source, R.id.et_card, "field 'et_card'", ClearableEditText.class);
    target.flowlayout = Utils.findRequiredViewAsType(source, R.id.flowlayout, "field 'flowlayout'", TagFlowLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copying to a local lets the field be cleared at once, so a repeated call sees null and fails
    // fast.
    ChildAddActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling these fields drops the activity's references to its views.
    target.titleText = null;
    target.titleLeft = null;
    target.titleRight = null;
    target.tv_submit = null;
    target.et_name = null;
    target.tv_xb = null;
    target.tv_gx = null;
    target.tv_sr = null;
    target.et_sg = null;
    target.et_tz = null;
    target.et_card = null;
    target.flowlayout = null;

    // Listeners are removed before the view fields are dropped, because each anonymous listener
    // captures the activity and would keep it reachable through its view.
    view2131296382.setOnClickListener(null);
    view2131296382 = null;
    view2131297197.setOnClickListener(null);
    view2131297197 = null;
    view2131297270.setOnClickListener(null);
    view2131297270 = null;
    view2131297214.setOnClickListener(null);
    view2131297214 = null;
    view2131297281.setOnClickListener(null);
    view2131297281 = null;
  }
}
