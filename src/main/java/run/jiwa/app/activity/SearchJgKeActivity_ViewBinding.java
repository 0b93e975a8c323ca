/*
 * Looks up the views of a SearchJgKeActivity by id, stores them in its fields, and routes clicks
 * on the title's right button, the delete text and the title's left button to the activity's
 * onClickView. The one-argument constructor binds against the window's decor view. unbind clears
 * the fields and detaches the three listeners, and it can run only once: a second call throws
 * IllegalStateException.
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

public class SearchJgKeActivity_ViewBinding implements Unbinder {
  private SearchJgKeActivity target;

  /**
   * This field and the next two keep the clickable views so unbind can remove their listeners; the
   * title's left button has no field on the activity, so it is held only here.
   */
  private View buttonTitleRightView;

  private View tvDeleteView;

  private View buttonTitleLeftView;

  @UiThread
  public SearchJgKeActivity_ViewBinding(SearchJgKeActivity target) {
    // The decor view is the window's root, so any id set by setContentView is found under it.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SearchJgKeActivity_ViewBinding(final SearchJgKeActivity target, View source) {
    this.target = target;

    View view;
    // The view is found first and cast after, because it is both a field and a click target; the
    // quoted text is only used in the error message.
    view = Utils.findRequiredView(source, R.id.button_title_right, "field 'titleRight' and method 'onClickView'");
    target.titleRight = Utils.castView(view, R.id.button_title_right, "field 'titleRight'", TextView.class);
    buttonTitleRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickView(p0);
      }
    });
    // Views that are not click targets are found and cast in one step; a missing id or wrong type
    // throws at bind time.
    target.layout = Utils.findRequiredViewAsType(source, R.id.refreshLoadmoreLayout, "field 'layout'", SmartRefreshLayout.class);
    target.recyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerview'", RecyclerView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressbar, "field 'progressBar'", ProgressBar.class);
    target.ll_search = Utils.findRequiredViewAsType(source, R.id.ll_search, "field 'll_search'", LinearLayout.class);
    target.search = Utils.findRequiredViewAsType(source, R.id.search, "field 'search'", ClearableEditText.class);
    // The delete text is both the tv_delete field and a click target that clears the history.
    view = Utils.findRequiredView(source, R.id.tv_delete, "field 'tv_delete' and method 'onClickView'");
    target.tv_delete = Utils.castView(view, R.id.tv_delete, "field 'tv_delete'", TextView.class);
    tvDeleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickView(p0);
      }
    });
    target.gridview = Utils.findRequiredViewAsType(source, R.id.gridview, "field 'gridview'", NoScrollGridView.class);
    // Bound only for its click, which finishes the activity.
    view = Utils.findRequiredView(source, R.id.button_title_left, "method 'onClickView'");
    buttonTitleLeftView = view;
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
    SearchJgKeActivity target = this.target;
    // Makes unbind single-use; target is nulled next so a repeat call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleRight = null;
    target.layout = null;
    target.recyclerview = null;
    target.progressBar = null;
    target.ll_search = null;
    target.search = null;
    target.tv_delete = null;
    target.gridview = null;

    // Removing the listeners drops the anonymous listener objects, which each hold the activity.
    buttonTitleRightView.setOnClickListener(null);
    buttonTitleRightView = null;
    tvDeleteView.setOnClickListener(null);
    tvDeleteView = null;
    buttonTitleLeftView.setOnClickListener(null);
    buttonTitleLeftView = null;
  }
}
