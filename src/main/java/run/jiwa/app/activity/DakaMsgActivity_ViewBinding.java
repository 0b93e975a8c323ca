/*
 * Connects DakaMsgActivity's layout views to its fields and sends clicks on iv_2, the title back
 * button and the submit view to onClickView. It keeps the three clickable views in fields so that
 * unbind can remove their listeners. It clears the activity's view fields, and it can run only
 * once.
 */
package run.jiwa.app.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import run.jiwa.app.R;

public class DakaMsgActivity_ViewBinding implements Unbinder {
  private DakaMsgActivity target;

  private View iv2View;
  private View buttonTitleLeftView;
  private View tvSubmitView;

  @UiThread
  public DakaMsgActivity_ViewBinding(DakaMsgActivity target) {
    // Uses the window's decor view as the root for the view lookups.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DakaMsgActivity_ViewBinding(final DakaMsgActivity target, View source) {
    this.target = target;

    View view;
    // A required lookup throws if the id is absent from the layout, and the description string
    // names the field in that error.
    target.iv_1 = Utils.findRequiredViewAsType(source, R.id.iv_1, "field 'iv_1'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.iv_2, "field 'iv_2' and method 'onClickView'");
    target.iv_2 = Utils.castView(view, R.id.iv_2, "field 'iv_2'", ImageView.class);
    iv2View = view;
    // DebouncingOnClickListener ignores rapid repeated clicks, so a double tap on submit does not
    // start two uploads.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickView(v);
      }
    });
    target.et_nr = Utils.findRequiredViewAsType(source, R.id.et_nr, "field 'et_nr'", EditText.class);
    view = Utils.findRequiredView(source, R.id.button_title_left, "method 'onClickView'");
    buttonTitleLeftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickView(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_submit, "method 'onClickView'");
    tvSubmitView = view;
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
    DakaMsgActivity target = this.target;
    // Calling unbind a second time throws, because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing fields and listeners removes the references between the activity and its views in
    // both directions.
    target.iv_1 = null;
    target.iv_2 = null;
    target.et_nr = null;

    iv2View.setOnClickListener(null);
    iv2View = null;
    buttonTitleLeftView.setOnClickListener(null);
    buttonTitleLeftView = null;
    tvSubmitView.setOnClickListener(null);
    tvSubmitView = null;
  }
}
