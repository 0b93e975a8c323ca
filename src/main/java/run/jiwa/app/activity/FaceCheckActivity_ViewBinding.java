/*
 * Binds FaceCheckActivity's title text, back button, right title view and face image. Clicks on
 * the back button, the image and the submit view go to onClickView(View) through debounced
 * listeners. unbind(), allowed once, nulls the four fields and detaches all three listeners.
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
import run.jiwa.app.view.CustomShapeImageView;

public class FaceCheckActivity_ViewBinding implements Unbinder {
  private FaceCheckActivity target;

  private View titleLeftClickView;

  private View imageClickView;

  private View submitClickView;

  @UiThread
  public FaceCheckActivity_ViewBinding(FaceCheckActivity target) {
    // Uses the window's decor view as the root. Every required id must already be in the
    // activity's content view, or binding throws IllegalStateException.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FaceCheckActivity_ViewBinding(final FaceCheckActivity target, View source) {
    this.target = target;

    View view;
    target.titleText = Utils.findRequiredViewAsType(source, R.id.text_title, "field 'titleText'", TextView.class);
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
    // image is found untyped, cast to CustomShapeImageView for the field, and the same instance
    // keeps the listener. A layout that changes this view's class fails here.
    view = Utils.findRequiredView(source, R.id.image, "field 'image' and method 'onClickView'");
    target.image = Utils.castView(view, R.id.image, "field 'image'", CustomShapeImageView.class);
    imageClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickView(p0);
      }
    });
    // tv_submit is only a click target. The activity has no field for it, so submitClickView is
    // the binding's only reference to it.
    view = Utils.findRequiredView(source, R.id.tv_submit, "method 'onClickView'");
    submitClickView = view;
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
    FaceCheckActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleText = null;
    target.titleLeft = null;
    target.titleRight = null;
    target.image = null;

    // Clearing the listeners drops the anonymous callbacks that hold the activity, so views that
    // outlive it do not keep it reachable.
    titleLeftClickView.setOnClickListener(null);
    titleLeftClickView = null;
    imageClickView.setOnClickListener(null);
    imageClickView = null;
    submitClickView.setOnClickListener(null);
    submitClickView = null;
  }
}
