/*
 * Connects SetActivity to its layout: it looks up views by id, stores eight of them in the
 * activity's fields, and routes taps on ten views to onClickView. Each lookup fails at bind time
 * if an id is missing from the layout or has the wrong view type. unbind later removes every click
 * listener and clears the fields, and may be called only once.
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

public class SetActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, and that null is what marks the bindings as already cleared.
   */
  private SetActivity target;

  /**
   * Views that take clicks are kept here only so that unbind can remove their listeners.
   */
  private View titleLeftView;
  private View llAgreementView;
  private View llHelpView;
  private View llClearView;
  private View llFaceView;
  private View llAvatarView;
  private View llNicknameView;
  private View tvSubmitView;
  private View llAboutView;
  private View llTousuView;

  @UiThread
  public SetActivity_ViewBinding(SetActivity target) {
    // Searches from the window's decor view, so the activity's content view must already be set
    // when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SetActivity_ViewBinding(final SetActivity target, View source) {
    this.target = target;

    View view;
    target.titleText = Utils.findRequiredViewAsType(source, R.id.text_title, "field 'titleText'", TextView.class);
    // button_title_left is both a field and a click target, so it is found once, cast to
    // ImageButton, and then given a listener.
    view = Utils.findRequiredView(source, R.id.button_title_left, "field 'titleLeft' and method 'onClickView'");
    target.titleLeft = Utils.castView(view, R.id.button_title_left, "field 'titleLeft'", ImageButton.class);
    titleLeftView = view;
    // DebouncingOnClickListener drops a tap that comes right after another, so a quick double tap
    // calls onClickView once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickView(p0);
      }
    });
    target.titleRight = Utils.findRequiredViewAsType(source, R.id.button_title_right, "field 'titleRight'", TextView.class);
    target.iv_avatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'iv_avatar'", ImageView.class);
    target.tv_nickname = Utils.findRequiredViewAsType(source, R.id.tv_nickname, "field 'tv_nickname'", TextView.class);
    target.tv_version = Utils.findRequiredViewAsType(source, R.id.tv_version, "field 'tv_version'", TextView.class);
    target.tv_clear = Utils.findRequiredViewAsType(source, R.id.tv_clear, "field 'tv_clear'", TextView.class);
    target.tv_face = Utils.findRequiredViewAsType(source, R.id.tv_face, "field 'tv_face'", TextView.class);
    // Views used only for clicks are not stored on the activity; each listener passes the tapped
    // view, and onClickView switches on its id.
    view = Utils.findRequiredView(source, R.id.ll_agreement, "method 'onClickView'");
    llAgreementView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickView(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_help, "method 'onClickView'");
    llHelpView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickView(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_clear, "method 'onClickView'");
    llClearView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickView(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_face, "method 'onClickView'");
    llFaceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickView(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_avatar, "method 'onClickView'");
    llAvatarView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickView(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_nickname, "method 'onClickView'");
    llNicknameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickView(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_submit, "method 'onClickView'");
    tvSubmitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickView(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_about, "method 'onClickView'");
    llAboutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickView(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_tousu, "method 'onClickView'");
    llTousuView = view;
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
    SetActivity target = this.target;
    // A second call throws here instead of clearing the views twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleText = null;
    target.titleLeft = null;
    target.titleRight = null;
    target.iv_avatar = null;
    target.tv_nickname = null;
    target.tv_version = null;
    target.tv_clear = null;
    target.tv_face = null;

    // Removing the listeners stops these views from calling back into the released activity.
    titleLeftView.setOnClickListener(null);
    titleLeftView = null;
    llAgreementView.setOnClickListener(null);
    llAgreementView = null;
    llHelpView.setOnClickListener(null);
    llHelpView = null;
    llClearView.setOnClickListener(null);
    llClearView = null;
    llFaceView.setOnClickListener(null);
    llFaceView = null;
    llAvatarView.setOnClickListener(null);
    llAvatarView = null;
    llNicknameView.setOnClickListener(null);
    llNicknameView = null;
    tvSubmitView.setOnClickListener(null);
    tvSubmitView = null;
    llAboutView.setOnClickListener(null);
    llAboutView = null;
    llTousuView.setOnClickListener(null);
    llTousuView = null;
  }
}
