/*
 * Looks up the activity's RadioGroup by id and attaches a click listener to three of its buttons,
 * each of which calls the activity's onClickView. The buttons themselves are not stored on the
 * activity; their views are kept here only so unbind can detach the listeners. unbind may run only
 * once, and a second call throws.
 */
package run.jiwa.app.activity;

import android.view.View;
import android.widget.RadioGroup;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import run.jiwa.app.R;

public class JgIndexActivity_ViewBinding implements Unbinder {
  private JgIndexActivity target;

  /**
   * Kept only so unbind can detach this button's listener; the activity has no field for it.
   */
  private View radiobutton1View;

  private View radiobutton2View;

  private View radiobutton3View;

  @UiThread
  public JgIndexActivity_ViewBinding(JgIndexActivity target) {
    // Uses the window's decor view as the search root, so the activity's layout must be set before
    // this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public JgIndexActivity_ViewBinding(final JgIndexActivity target, View source) {
    this.target = target;

    // Throws if the layout lacks this id or the view is not a RadioGroup.
    target.radioGroup = Utils.findRequiredViewAsType(source, R.id.radiogroup, "field 'radioGroup'", RadioGroup.class);
    View view;
    // The button is required for its click method alone, so a layout without it fails here.
    view = Utils.findRequiredView(source, R.id.radiobutton1, "method 'onClickView'");
    radiobutton1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClickView(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.radiobutton2, "method 'onClickView'");
    radiobutton2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClickView(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.radiobutton3, "method 'onClickView'");
    radiobutton3View = view;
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
    JgIndexActivity target = this.target;
    // Clearing target first makes any later unbind call throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.radioGroup = null;

    // Removing the listeners stops the buttons from holding on to the activity after unbind.
    radiobutton1View.setOnClickListener(null);
    radiobutton1View = null;
    radiobutton2View.setOnClickListener(null);
    radiobutton2View = null;
    radiobutton3View.setOnClickListener(null);
    radiobutton3View = null;
  }
}
