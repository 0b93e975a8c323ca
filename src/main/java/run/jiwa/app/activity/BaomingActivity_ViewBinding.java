/*
 * Binds BaomingActivity's title bar and its two ClearableEditText fields, then sends clicks on the
 * back button and the submit view to the activity's onClickView. The constructor looks up each
 * view by id in source, casts it and stores it in a field of target. It keeps the two clickable
 * views itself so that unbind can later detach their listeners. unbind nulls every field it set
 * and can run only once.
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

public class BaomingActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, and a second unbind uses that null to detect that the bindings are
   * already released.
   */
  private BaomingActivity target;

  /**
   * Held only so that unbind can remove this view's click listener.
   */
  private View buttonTitleLeftView;

  /**
   * The activity has no field for the submit view, so this reference is the only one unbind can
   * use to clear its listener.
   */
  private View tvSubmitView;

  @UiThread
  public BaomingActivity_ViewBinding(BaomingActivity target) {
    // Views are looked up in the window's decor view, so the content view must already be set when
    // this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BaomingActivity_ViewBinding(final BaomingActivity target, View source) {
    this.target = target;

    View view;
    target.titleText = Utils.findRequiredViewAsType(source, R.id.text_title, "field 'titleText'", TextView.class);
    // findRequiredView throws if the id is absent, and the description string names the field and
    // method in that error.
    view = Utils.findRequiredView(source, R.id.button_title_left, "field 'titleLeft' and method 'onClickView'");
    target.titleLeft = Utils.castView(view, R.id.button_title_left, "field 'titleLeft'", ImageButton.class);
    buttonTitleLeftView = view;
    // The debouncing listener drops clicks that arrive in quick succession, so a rapid double tap
    // calls onClickView only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClickView(clicked);
      }
    });
    target.titleRight = Utils.findRequiredViewAsType(source, R.id.button_title_right, "field 'titleRight'", TextView.class);
    target.et_name = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'et_name'", ClearableEditText.class);
    target.et_phone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'et_phone'", ClearableEditText.class);
    view = Utils.findRequiredView(source, R.id.tv_submit, "method 'onClickView'");
    tvSubmitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClickView(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    BaomingActivity target = this.target;
    // A repeated unbind stops here, because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleText = null;
    target.titleLeft = null;
    target.titleRight = null;
    target.et_name = null;
    target.et_phone = null;

    // Each listener captures target, so removing them keeps the views from holding the activity
    // after unbind.
    buttonTitleLeftView.setOnClickListener(null);
    buttonTitleLeftView = null;
    tvSubmitView.setOnClickListener(null);
    tvSubmitView = null;
  }
}
