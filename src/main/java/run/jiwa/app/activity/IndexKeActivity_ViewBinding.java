/*
 * Connects the activity's title bar, refresh layout, list and progress bar to the activity's
 * fields by looking each one up by id in the given root view. It also sends clicks on the left
 * title button to the activity's onClickView. unbind reverses this: it clears the fields and the
 * listener, so it must run once, after the constructor.
 */
package run.jiwa.app.activity;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import run.jiwa.app.R;

public class IndexKeActivity_ViewBinding implements Unbinder {
  private IndexKeActivity target;

  /**
   * Kept so unbind can remove the click listener that the constructor attached to this button.
   */
  private View titleLeftView;

  @UiThread
  public IndexKeActivity_ViewBinding(IndexKeActivity target) {
    // With no root given, the lookups search the activity's whole window through its decor view,
    // so the layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public IndexKeActivity_ViewBinding(final IndexKeActivity target, View source) {
    this.target = target;

    // ButterKnife's required lookup throws if the id is missing from the root or the view has a
    // different type, so a layout change fails here rather than later.
    target.titleText = Utils.findRequiredViewAsType(source, R.id.text_title, "field 'titleText'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.button_title_left, "field 'titleLeft' and method 'onClickView'");
    target.titleLeft = Utils.castView(view, R.id.button_title_left, "field 'titleLeft'", ImageButton.class);
    titleLeftView = view;
    // ButterKnife's debouncing listener suppresses rapid repeated clicks, so a double tap reaches
    // onClickView once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClickView(clicked);
      }
    });
    target.titleRight = Utils.findRequiredViewAsType(source, R.id.button_title_right, "field 'titleRight'", TextView.class);
    target.layout = Utils.findRequiredViewAsType(source, R.id.refreshLoadmoreLayout, "field 'layout'", SmartRefreshLayout.class);
    target.recyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerview'", RecyclerView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressbar, "field 'progressBar'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    IndexKeActivity target = this.target;
    // A null target means unbind already ran, so a second call throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleText = null;
    target.titleLeft = null;
    target.titleRight = null;
    target.layout = null;
    target.recyclerview = null;
    target.progressBar = null;

    titleLeftView.setOnClickListener(null);
    titleLeftView = null;
  }
}
