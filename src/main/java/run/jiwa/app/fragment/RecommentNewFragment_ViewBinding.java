/*
 * ButterKnife binding for RecommentNewFragment. It fills six view fields and sends clicks on
 * tv_search to onClickView, and unbind undoes both.
 */
package run.jiwa.app.fragment;

import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import run.jiwa.app.R;
import run.jiwa.app.view.ClearableEditText;
import run.jiwa.app.view.DropDownMenu;

public class RecommentNewFragment_ViewBinding implements Unbinder {
  private RecommentNewFragment target;

  /**
   * Kept only so unbind can detach the click listener from tv_search.
   */
  private View viewTvSearch;

  @UiThread
  public RecommentNewFragment_ViewBinding(final RecommentNewFragment target, View source) {
    this.target = target;

    View view;
    target.layout = Utils.findRequiredViewAsType(source, R.id.refreshLoadmoreLayout, "field 'layout'", SmartRefreshLayout.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressbar, "field 'progressBar'", ProgressBar.class);
    target.recyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerview'", RecyclerView.class);
    target.search = Utils.findRequiredViewAsType(source, R.id.search, "field 'search'", ClearableEditText.class);
    target.dropDownMenu = Utils.findRequiredViewAsType(source, R.id.dropDownMenu, "field 'dropDownMenu'", DropDownMenu.class);
    target.view = Utils.findRequiredView(source, R.id.view, "field 'view'");
    // tv_search is looked up as a plain View because it is only needed for its click.
    view = Utils.findRequiredView(source, R.id.tv_search, "method 'onClickView'");
    viewTvSearch = view;
    // DebouncingOnClickListener drops a further click that arrives before the previous one has
    // been handled, so onClickView does not run twice for a quick double tap.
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
    RecommentNewFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.layout = null;
    target.progressBar = null;
    target.recyclerview = null;
    target.search = null;
    target.dropDownMenu = null;
    target.view = null;

    // Removing the listener stops tv_search from holding the fragment after unbind.
    viewTvSearch.setOnClickListener(null);
    viewTvSearch = null;
  }
}
