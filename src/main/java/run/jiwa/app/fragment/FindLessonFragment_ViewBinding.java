/*
 * Binds the lesson fragment's fields to the views of its layout and wires the layout-switch button
 * to the fragment's click handler. The constructor looks up each view by id and stores it in the
 * matching fragment field, and unbind clears those fields and the click listener. unbind may be
 * called only once, after the constructor has run.
 */
package run.jiwa.app.fragment;

import android.view.View;
import android.widget.ImageView;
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

public class FindLessonFragment_ViewBinding implements Unbinder {
  private FindLessonFragment target;

  /**
   * Holds the iv_change view so that unbind can detach the click listener it set.
   */
  private View view7f090170;

  @UiThread
  public FindLessonFragment_ViewBinding(final FindLessonFragment target, View source) {
    this.target = target;

    View view;
    // Each lookup is required, so a layout missing any of these ids fails during binding rather
    // than leaving a null field.
    target.layout = Utils.findRequiredViewAsType(source, R.id.refreshLoadmoreLayout, "field 'layout'", SmartRefreshLayout.class);
    target.recyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerview'", RecyclerView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressbar, "field 'progressBar'", ProgressBar.class);
    target.search = Utils.findRequiredViewAsType(source, R.id.search, "field 'search'", ClearableEditText.class);
    target.dropDownMenu = Utils.findRequiredViewAsType(source, R.id.dropDownMenu, "field 'dropDownMenu'", DropDownMenu.class);
    view = Utils.findRequiredView(source, R.id.iv_change, "field 'iv_change' and method 'onClickView'");
    target.iv_change = Utils.castView(view, R.id.iv_change, "field 'iv_change'", ImageView.class);
    view7f090170 = view;
    // The debouncing listener passes clicks on the button to onClickView, which switches between
    // list and grid.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickView(p0);
      }
    });
    target.view = Utils.findRequiredView(source, R.id.view, "field 'view'");
  }

  @Override
  @CallSuper
  public void unbind() {
    FindLessonFragment target = this.target;
    // A second unbind finds target already null and throws instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.layout = null;
    target.recyclerview = null;
    target.progressBar = null;
    target.search = null;
    target.dropDownMenu = null;
    target.iv_change = null;
    target.view = null;

    view7f090170.setOnClickListener(null);
    view7f090170 = null;
  }
}
