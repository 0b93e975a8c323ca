/*
 * Connects MyInfoActivity's title views, avatar and profile text fields to the views with matching
 * ids under a root view. It also sends taps on the back button and the submit button to
 * onClickView. Because every lookup is required, the constructor must run after the layout is
 * inflated, or it fails with the quoted description. unbind clears all the fields and removes both
 * listeners, and a second call throws.
 */
package run.jiwa.app.activity;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import run.jiwa.app.R;

public class MyInfoActivity_ViewBinding implements Unbinder {
  private MyInfoActivity target;

  /**
   * Kept so that unbind can remove the back button's listener.
   */
  private View view7f09007e;

  /**
   * Kept so that unbind can remove the submit button's listener.
   */
  private View view7f090360;

  @UiThread
  public MyInfoActivity_ViewBinding(MyInfoActivity target) {
    // The root is the window's decor view, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyInfoActivity_ViewBinding(final MyInfoActivity target, View source) {
    this.target = target;

    View view;
    target.titleText = Utils.findRequiredViewAsType(source, R.id.text_title, "field 'titleText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.button_title_left, "field 'titleLeft' and method 'onClickView'");
    target.titleLeft = Utils.castView(view, R.id.button_title_left, "field 'titleLeft'", ImageButton.class);
    view7f09007e = view;
    // The debounced listener drops rapid repeats and forwards the tap to onClickView, which
    // chooses the action by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClickView(clicked);
      }
    });
    target.titleRight = Utils.findRequiredViewAsType(source, R.id.button_title_right, "field 'titleRight'", TextView.class);
    // This view is both stored in tv_submit and used as a click source, so its description names
    // the field and the method.
    view = Utils.findRequiredView(source, R.id.tv_submit, "field 'tv_submit' and method 'onClickView'");
    target.tv_submit = Utils.castView(view, R.id.tv_submit, "field 'tv_submit'", TextView.class);
    view7f090360 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClickView(clicked);
      }
    });
    // The avatar, status, name and district views are bound without listeners and are only cleared
    // again in unbind.
    target.iv_avatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'iv_avatar'", ImageView.class);
    target.tv_status = Utils.findRequiredViewAsType(source, R.id.tv_status, "field 'tv_status'", TextView.class);
    target.tv_name = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tv_name'", TextView.class);
    target.tv_district = Utils.findRequiredViewAsType(source, R.id.tv_district, "field 'tv_district'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyInfoActivity target = this.target;
    // Fails on a second call, since target was set to null the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleText = null;
    target.titleLeft = null;
    target.titleRight = null;
    target.tv_submit = null;
    target.iv_avatar = null;
    target.tv_status = null;
    target.tv_name = null;
    target.tv_district = null;

    // Removing the listeners drops the last references these buttons hold to the activity.
    view7f09007e.setOnClickListener(null);
    view7f09007e = null;
    view7f090360.setOnClickListener(null);
    view7f090360 = null;
  }
}
