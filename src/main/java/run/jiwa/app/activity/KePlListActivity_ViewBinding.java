/*
 * Connects KePlListActivity's six view fields to views found by id under a root view, and sends
 * taps on the left title button to onClickView. Only that button gets a listener; the right title
 * button is bound as a plain TextView. unbind nulls every field and the target, detaches the
 * listener, and throws if it is called a second time.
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

public class KePlListActivity_ViewBinding implements Unbinder {
  private KePlListActivity target;

  /**
   * Kept so unbind can clear the click listener without going through the activity.
   */
  private View viewButtonTitleLeft;

  @UiThread
  public KePlListActivity_ViewBinding(KePlListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public KePlListActivity_ViewBinding(final KePlListActivity target, View source) {
    this.target = target;

    View view;
    target.titleText = Utils.findRequiredViewAsType(source, R.id.text_title, "field 'titleText'", TextView.class);
    // Looked up once and reused: the same view becomes titleLeft and carries the debounced click
    // that calls onClickView.
    view = Utils.findRequiredView(source, R.id.button_title_left, "field 'titleLeft' and method 'onClickView'");
    target.titleLeft = Utils.castView(view, R.id.button_title_left, "field 'titleLeft'", ImageButton.class);
    viewButtonTitleLeft = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClickView(clicked);
      }
    });
    target.titleRight = Utils.findRequiredViewAsType(source, R.id.button_title_right, "field 'titleRight'", TextView.class);
    // Each required lookup throws, naming the quoted field, if the id is absent or the view has
    // another type.
    target.layout = Utils.findRequiredViewAsType(source, R.id.refreshLoadmoreLayout, "field 'layout'", SmartRefreshLayout.class);
    target.recyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerview'", RecyclerView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressbar, "field 'progressBar'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    KePlListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleText = null;
    target.titleLeft = null;
    target.titleRight = null;
    target.layout = null;
    target.recyclerview = null;
    target.progressBar = null;

    viewButtonTitleLeft.setOnClickListener(null);
    viewButtonTitleLeft = null;
  }
}
