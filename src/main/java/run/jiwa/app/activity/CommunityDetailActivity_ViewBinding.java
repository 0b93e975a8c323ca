/*
 * Binds CommunityDetailActivity's title bar, list, progress bar, comment field and refresh layout.
 * Clicks on the back button and the publish view go to the activity's onClickView. Each view is
 * found by id in source and cast to the field's type, and a missing or mistyped view throws during
 * construction. unbind nulls the seven fields, detaches both listeners and may run only once.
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
import run.jiwa.app.view.ClearableEditText;

public class CommunityDetailActivity_ViewBinding implements Unbinder {
  /**
   * unbind sets this to null, so a second unbind can detect it.
   */
  private CommunityDetailActivity target;

  /**
   * Held only so unbind can remove the back button's listener.
   */
  private View viewButtonTitleLeft;

  /**
   * The publish view has no field in the activity, so this reference is how unbind reaches it.
   */
  private View viewTvFabu;

  @UiThread
  public CommunityDetailActivity_ViewBinding(CommunityDetailActivity target) {
    // The decor view is the search root, so the layout must be set before this constructor runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CommunityDetailActivity_ViewBinding(final CommunityDetailActivity target, View source) {
    this.target = target;

    View view;
    // The back button is both a field and a click source, so it is found once and then cast.
    view = Utils.findRequiredView(source, R.id.button_title_left, "field 'titleLeft' and method 'onClickView'");
    target.titleLeft = Utils.castView(view, R.id.button_title_left, "field 'titleLeft'", ImageButton.class);
    viewButtonTitleLeft = view;
    // Rapid repeat taps are dropped by the debouncing listener, so onClickView runs once per
    // burst.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickView(p0);
      }
    });
    target.titleText = Utils.findRequiredViewAsType(source, R.id.text_title, "field 'titleText'", TextView.class);
    target.titleRight = Utils.findRequiredViewAsType(source, R.id.button_title_right, "field 'titleRight'", TextView.class);
    // Each lookup checks the view's type as well as its presence, so a layout change that swaps a
    // view's class fails here rather than later.
    target.recyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerview'", RecyclerView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressbar, "field 'progressBar'", ProgressBar.class);
    target.et_comment = Utils.findRequiredViewAsType(source, R.id.et_comment, "field 'et_comment'", ClearableEditText.class);
    target.layout = Utils.findRequiredViewAsType(source, R.id.refreshLoadmoreLayout, "field 'layout'", SmartRefreshLayout.class);
    // The publish view is bound only for its click, so no cast is needed.
    view = Utils.findRequiredView(source, R.id.tv_fabu, "method 'onClickView'");
    viewTvFabu = view;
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
    CommunityDetailActivity target = this.target;
    // A repeated unbind throws, because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleLeft = null;
    target.titleText = null;
    target.titleRight = null;
    target.recyclerview = null;
    target.progressBar = null;
    target.et_comment = null;
    target.layout = null;

    // Both listeners capture target, so clearing them drops the views' hold on the activity.
    viewButtonTitleLeft.setOnClickListener(null);
    viewButtonTitleLeft = null;
    viewTvFabu.setOnClickListener(null);
    viewTvFabu = null;
  }
}
