/*
 * Binds MyInfoEditActivity's annotated fields to views found under a root view, and sends clicks
 * on the five clickable views to target.onClickView. The constructor does all lookups and listener
 * wiring in one pass. unbind() reverses this and may run only once, because the target reference
 * is cleared on the first call.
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
import run.jiwa.app.view.ClearableEditText;

public class MyInfoEditActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind(); null means the bindings are already released.
   */
  private MyInfoEditActivity target;

  /**
   * The clickable views are kept here so unbind() can detach their listeners after the target's
   * fields are nulled.
   */
  private View view2131296382;

  private View view2131297120;

  private View view2131296622;

  private View view2131297112;

  private View view2131297054;

  @UiThread
  public MyInfoEditActivity_ViewBinding(MyInfoEditActivity target) {
    // Uses the window's decor view as the search root, so the activity's content view must already
    // be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyInfoEditActivity_ViewBinding(final MyInfoEditActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView and its typed variant throw when the id is missing or the view has the
    // wrong type, using the quoted description in the message.
    target.titleText = Utils.findRequiredViewAsType(source, R.id.text_title, "field 'titleText'", TextView.class);
    // Clickable views are found once, cast into the field, stored, and then given a listener.
    view = Utils.findRequiredView(source, R.id.button_title_left, "field 'titleLeft' and method 'onClickView'");
    target.titleLeft = Utils.castView(view, R.id.button_title_left, "field 'titleLeft'", ImageButton.class);
    view2131296382 = view;
    // The debouncing listener ignores a repeat click made in quick succession, so a double tap on
    // submit runs the handler only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClickView(clicked);
      }
    });
    target.titleRight = Utils.findRequiredViewAsType(source, R.id.button_title_right, "field 'titleRight'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_submit, "field 'tv_submit' and method 'onClickView'");
    target.tv_submit = Utils.castView(view, R.id.tv_submit, "field 'tv_submit'", TextView.class);
    view2131297120 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClickView(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_avatar, "field 'iv_avatar' and method 'onClickView'");
    target.iv_avatar = Utils.castView(view, R.id.iv_avatar, "field 'iv_avatar'", ImageView.class);
    view2131296622 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClickView(clicked);
      }
    });
    // Text inputs are only assigned to fields; they get no click listener.
    target.et_name = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'et_name'", ClearableEditText.class);
    target.et_phone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'et_phone'", ClearableEditText.class);
    target.et_code = Utils.findRequiredViewAsType(source, R.id.et_code, "field 'et_code'", ClearableEditText.class);
    view = Utils.findRequiredView(source, R.id.tv_sex, "field 'tv_sex' and method 'onClickView'");
    target.tv_sex = Utils.castView(view, R.id.tv_sex, "field 'tv_sex'", TextView.class);
    view2131297112 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClickView(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_district, "field 'tv_district' and method 'onClickView'");
    target.tv_district = Utils.castView(view, R.id.tv_district, "field 'tv_district'", TextView.class);
    view2131297054 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClickView(clicked);
      }
    });
    target.et_address = Utils.findRequiredViewAsType(source, R.id.et_address, "field 'et_address'", ClearableEditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyInfoEditActivity target = this.target;
    // A second call fails fast instead of touching fields that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleText = null;
    target.titleLeft = null;
    target.titleRight = null;
    target.tv_submit = null;
    target.iv_avatar = null;
    target.et_name = null;
    target.et_phone = null;
    target.et_code = null;
    target.tv_sex = null;
    target.tv_district = null;
    target.et_address = null;

    // Detaching the listeners breaks the link from each view back to the activity, because every
    // anonymous listener captures target.
    view2131296382.setOnClickListener(null);
    view2131296382 = null;
    view2131297120.setOnClickListener(null);
    view2131297120 = null;
    view2131296622.setOnClickListener(null);
    view2131296622 = null;
    view2131297112.setOnClickListener(null);
    view2131297112 = null;
    view2131297054.setOnClickListener(null);
    view2131297054 = null;
  }
}
