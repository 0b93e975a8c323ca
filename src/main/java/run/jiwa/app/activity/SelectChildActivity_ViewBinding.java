/*
 * Looks up the title views and the list of a SelectChildActivity by id and routes clicks on the
 * title's left button to its onClickView. The one-argument constructor binds against the window's
 * decor view. unbind clears the four fields and detaches the listener. A second call to unbind
 * throws IllegalStateException.
 */
package run.jiwa.app.activity;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import run.jiwa.app.R;

public class SelectChildActivity_ViewBinding implements Unbinder {
  private SelectChildActivity target;

  /**
   * Kept so unbind can remove the click listener from the title's left button.
   */
  private View view7f09007e;

  @UiThread
  public SelectChildActivity_ViewBinding(SelectChildActivity target) {
    // The decor view is the window's root, so any id set by setContentView is found under it.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SelectChildActivity_ViewBinding(final SelectChildActivity target, View source) {
    this.target = target;

    View view;
    target.titleText = Utils.findRequiredViewAsType(source, R.id.text_title, "field 'titleText'", TextView.class);
    // The view is found before it is cast because it also becomes a click target.
    view = Utils.findRequiredView(source, R.id.button_title_left, "field 'titleLeft' and method 'onClickView'");
    target.titleLeft = Utils.castView(view, R.id.button_title_left, "field 'titleLeft'", ImageButton.class);
    view7f09007e = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClickView(clicked);
      }
    });
    target.titleRight = Utils.findRequiredViewAsType(source, R.id.button_title_right, "field 'titleRight'", TextView.class);
    target.recyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerview'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SelectChildActivity target = this.target;
    // Makes unbind single-use; target is nulled next so a repeat call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleText = null;
    target.titleLeft = null;
    target.titleRight = null;
    target.recyclerview = null;

    // Detaching the listener drops the anonymous object that holds the activity.
    view7f09007e.setOnClickListener(null);
    view7f09007e = null;
  }
}
