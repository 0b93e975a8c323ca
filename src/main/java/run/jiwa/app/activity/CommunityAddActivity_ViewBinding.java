/*
 * Connects CommunityAddActivity's annotated fields to views found by id in the given root view,
 * and sends clicks on the two title buttons, the position row and the auth row to onClickView
 * through debouncing listeners. The four view fields keep the clickable views so unbind can remove
 * their listeners. unbind clears every bound field and listener and may be called only once.
 */
package run.jiwa.app.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import run.jiwa.app.R;
import run.jiwa.app.view.NoScrollGridView;

public class CommunityAddActivity_ViewBinding implements Unbinder {
  private CommunityAddActivity target;

  private View view7f09007e;

  private View view7f09007f;

  private View view7f0901ac;

  private View view7f0901cb;

  @UiThread
  public CommunityAddActivity_ViewBinding(CommunityAddActivity target) {
    // The one-argument form looks up the views under the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CommunityAddActivity_ViewBinding(final CommunityAddActivity target, View source) {
    this.target = target;

    View view;
    target.titleText = Utils.findRequiredViewAsType(source, R.id.text_title, "field 'titleText'", TextView.class);
    // findRequiredView fails at once if the id is missing, and the description string names the
    // field and method in that error.
    view = Utils.findRequiredView(source, R.id.button_title_left, "field 'titleLeft' and method 'onClickView'");
    target.titleLeft = Utils.castView(view, R.id.button_title_left, "field 'titleLeft'", ImageButton.class);
    view7f09007e = view;
    // DebouncingOnClickListener drops rapid repeated clicks, so a fast double tap on publish
    // reaches onClickView once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickView(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.button_title_right, "field 'titleRight' and method 'onClickView'");
    target.titleRight = Utils.castView(view, R.id.button_title_right, "field 'titleRight'", TextView.class);
    view7f09007f = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickView(v);
      }
    });
    target.et_nr = Utils.findRequiredViewAsType(source, R.id.et_nr, "field 'et_nr'", EditText.class);
    target.tv_count = Utils.findRequiredViewAsType(source, R.id.tv_count, "field 'tv_count'", TextView.class);
    target.gridview = Utils.findRequiredViewAsType(source, R.id.gridview, "field 'gridview'", NoScrollGridView.class);
    target.tv_auth = Utils.findRequiredViewAsType(source, R.id.tv_auth, "field 'tv_auth'", TextView.class);
    target.tv_position = Utils.findRequiredViewAsType(source, R.id.tv_position, "field 'tv_position'", TextView.class);
    // The position and auth rows are bound only for clicks and get no field in the activity.
    view = Utils.findRequiredView(source, R.id.ll_position, "method 'onClickView'");
    view7f0901cb = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickView(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_auth, "method 'onClickView'");
    view7f0901ac = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickView(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CommunityAddActivity target = this.target;
    // A second unbind throws, because target is cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleText = null;
    target.titleLeft = null;
    target.titleRight = null;
    target.et_nr = null;
    target.tv_count = null;
    target.gridview = null;
    target.tv_auth = null;
    target.tv_position = null;

    // Removing the listeners ends the references to the activity held by its views.
    view7f09007e.setOnClickListener(null);
    view7f09007e = null;
    view7f09007f.setOnClickListener(null);
    view7f09007f = null;
    view7f0901ac.setOnClickListener(null);
    view7f0901ac = null;
    view7f0901cb.setOnClickListener(null);
    view7f0901cb = null;
  }
}
