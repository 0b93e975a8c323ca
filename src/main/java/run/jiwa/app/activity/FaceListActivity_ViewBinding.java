/*
 * Binds the face list screen's title text, title buttons and RecyclerView from a root view into
 * the FaceListActivity fields, and routes clicks on the left title button to the activity's
 * onClickView through a DebouncingOnClickListener. The constructor does all binding up front, and
 * unbind undoes it by nulling the fields and detaching the click listener, so unbind can run only
 * once per binding.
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

public class FaceListActivity_ViewBinding implements Unbinder {
  private FaceListActivity target;

  /**
   * Keeps the left title button so unbind can remove its click listener after the activity's field
   * has been cleared.
   */
  private View view7f09007e;

  @UiThread
  public FaceListActivity_ViewBinding(FaceListActivity target) {
    // Uses the window's decor view as the root, so every id below is searched in the whole window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FaceListActivity_ViewBinding(final FaceListActivity target, View source) {
    this.target = target;

    View view;
    target.titleText = Utils.findRequiredViewAsType(source, R.id.text_title, "field 'titleText'", TextView.class);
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
    FaceListActivity target = this.target;
    // A second unbind call fails here, because the first one has already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleText = null;
    target.titleLeft = null;
    target.titleRight = null;
    target.recyclerview = null;

    view7f09007e.setOnClickListener(null);
    view7f09007e = null;
  }
}
