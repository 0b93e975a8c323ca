/*
 * Binds SearchIndexActivity's view fields to views looked up by id under a root view. It also
 * sends clicks on the right title button, the delete text and the left title button to
 * onClickView. unbind reverses both: it nulls the fields and removes the three listeners. A second
 * unbind is refused.
 */
package run.jiwa.app.activity;

import android.view.View;
import android.widget.LinearLayout;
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
import run.jiwa.app.view.ClearableEditText;
import run.jiwa.app.view.NoScrollGridView;

public class SearchIndexActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which also marks the bindings as cleared.
   */
  private SearchIndexActivity target;

  /**
   * This and the next two fields keep the clickable views so unbind can detach their listeners.
   */
  private View viewTitleRight;

  private View viewDelete;

  private View viewTitleLeft;

  @UiThread
  public SearchIndexActivity_ViewBinding(SearchIndexActivity target) {
    // Uses the activity window's decor view as the root for every lookup.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SearchIndexActivity_ViewBinding(final SearchIndexActivity target, View source) {
    this.target = target;

    View view;
    // The description string names the field and the method; the lookup fails with it if the id is
    // missing from the layout.
    view = Utils.findRequiredView(source, R.id.button_title_right, "field 'titleRight' and method 'onClickView'");
    target.titleRight = Utils.castView(view, R.id.button_title_right, "field 'titleRight'", TextView.class);
    viewTitleRight = view;
    // ButterKnife's debouncing listener drops clicks that arrive in rapid succession before
    // handing one to onClickView.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClickView(clicked);
      }
    });
    target.layout = Utils.findRequiredViewAsType(source, R.id.refreshLoadmoreLayout, "field 'layout'", SmartRefreshLayout.class);
    target.recyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerview'", RecyclerView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressbar, "field 'progressBar'", ProgressBar.class);
    target.ll_search = Utils.findRequiredViewAsType(source, R.id.ll_search, "field 'll_search'", LinearLayout.class);
    target.et_search = Utils.findRequiredViewAsType(source, R.id.search, "field 'et_search'", ClearableEditText.class);
    view = Utils.findRequiredView(source, R.id.tv_delete, "field 'tv_delete' and method 'onClickView'");
    target.tv_delete = Utils.castView(view, R.id.tv_delete, "field 'tv_delete'", TextView.class);
    viewDelete = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClickView(clicked);
      }
    });
    target.gridview = Utils.findRequiredViewAsType(source, R.id.gridview, "field 'gridview'", NoScrollGridView.class);
    // The left title button gets only a click handler and no field.
    view = Utils.findRequiredView(source, R.id.button_title_left, "method 'onClickView'");
    viewTitleLeft = view;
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
    SearchIndexActivity target = this.target;
    // Calling unbind twice throws instead of failing later on the nulled fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleRight = null;
    target.layout = null;
    target.recyclerview = null;
    target.progressBar = null;
    target.ll_search = null;
    target.et_search = null;
    target.tv_delete = null;
    target.gridview = null;

    // Each listener captures the activity, so clearing them stops the views from holding a
    // reference to it.
    viewTitleRight.setOnClickListener(null);
    viewTitleRight = null;
    viewDelete.setOnClickListener(null);
    viewDelete = null;
    viewTitleLeft.setOnClickListener(null);
    viewTitleLeft = null;
  }
}
