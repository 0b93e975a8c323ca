/*
 * Connects MdhjActivity's view fields to the views with matching ids under a root view and sends
 * taps on the back button to onClickView. The constructor must run after the layout is inflated,
 * because each lookup is marked required and fails with the quoted description when its id is
 * missing. unbind undoes the work by clearing every field and removing the click listener. It may
 * be called only once.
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

public class MdhjActivity_ViewBinding implements Unbinder {
  private MdhjActivity target;

  /**
   * Kept so that unbind can remove the click listener it set on the back button.
   */
  private View view7f09007e;

  @UiThread
  public MdhjActivity_ViewBinding(MdhjActivity target) {
    // Uses the window's decor view as the search root, so the activity's content view must already
    // be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MdhjActivity_ViewBinding(final MdhjActivity target, View source) {
    this.target = target;

    View view;
    target.titleText = Utils.findRequiredViewAsType(source, R.id.text_title, "field 'titleText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.button_title_left, "field 'titleLeft' and method 'onClickView'");
    target.titleLeft = Utils.castView(view, R.id.button_title_left, "field 'titleLeft'", ImageButton.class);
    view7f09007e = view;
    // The debouncing listener drops repeated taps arriving close together and forwards the rest to
    // onClickView.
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
    MdhjActivity target = this.target;
    // A second call finds target already null and throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleText = null;
    target.titleLeft = null;
    target.titleRight = null;
    target.layout = null;
    target.recyclerview = null;
    target.progressBar = null;

    // Detaching the listener drops its hold on the activity, whose fields were nulled just above.
    view7f09007e.setOnClickListener(null);
    view7f09007e = null;
  }
}
