/*
 * Looks up the activity's refresh layout, list, progress bar, three column labels and column image
 * by id and stores them in the activity's fields. The three labels, the left title button and the
 * search view each get a click listener that calls onClickView. The views that receive listeners
 * are also kept here, so unbind can detach them after clearing the activity's fields. unbind may
 * run only once.
 */
package run.jiwa.app.activity;

import android.view.View;
import android.widget.ImageView;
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

public class JgKeActivity_ViewBinding implements Unbinder {
  private JgKeActivity target;

  /**
   * The view fields in this class exist only so unbind can detach the listeners set in the
   * constructor.
   */
  private View tv1View;

  private View tv2View;

  private View tv3View;

  private View titleLeftView;

  private View searchView;

  @UiThread
  public JgKeActivity_ViewBinding(JgKeActivity target) {
    // Searches from the window's decor view, so setContentView must already have run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public JgKeActivity_ViewBinding(final JgKeActivity target, View source) {
    this.target = target;

    // Each required lookup throws if the id is missing from the layout or the view has another
    // type.
    target.layout = Utils.findRequiredViewAsType(source, R.id.refreshLoadmoreLayout, "field 'layout'", SmartRefreshLayout.class);
    target.recyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerview'", RecyclerView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressbar, "field 'progressBar'", ProgressBar.class);
    View view;
    // The column labels serve both as fields, recoloured by initPx, and as click targets that
    // change the sort, so one lookup sets both.
    view = Utils.findRequiredView(source, R.id.tv_1, "field 'tv_1' and method 'onClickView'");
    target.tv_1 = Utils.castView(view, R.id.tv_1, "field 'tv_1'", TextView.class);
    tv1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClickView(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_2, "field 'tv_2' and method 'onClickView'");
    target.tv_2 = Utils.castView(view, R.id.tv_2, "field 'tv_2'", TextView.class);
    tv2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClickView(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_3, "field 'tv_3' and method 'onClickView'");
    target.tv_3 = Utils.castView(view, R.id.tv_3, "field 'tv_3'", TextView.class);
    tv3View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClickView(clicked);
      }
    });
    // The image gets no listener; it only shows the second column's sort direction.
    target.iv_2 = Utils.findRequiredViewAsType(source, R.id.iv_2, "field 'iv_2'", ImageView.class);
    // The title button and the search view are not stored on the activity and are needed only for
    // their clicks.
    view = Utils.findRequiredView(source, R.id.button_title_left, "method 'onClickView'");
    titleLeftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClickView(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_search, "method 'onClickView'");
    searchView = view;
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
    JgKeActivity target = this.target;
    // A null target means unbind already ran, so a second call throws instead of failing on the
    // cleared view fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.layout = null;
    target.recyclerview = null;
    target.progressBar = null;
    target.tv_1 = null;
    target.tv_2 = null;
    target.tv_3 = null;
    target.iv_2 = null;

    // Removing each listener stops the views from holding on to the activity after unbind.
    tv1View.setOnClickListener(null);
    tv1View = null;
    tv2View.setOnClickListener(null);
    tv2View = null;
    tv3View.setOnClickListener(null);
    tv3View = null;
    titleLeftView.setOnClickListener(null);
    titleLeftView = null;
    searchView.setOnClickListener(null);
    searchView = null;
  }
}
