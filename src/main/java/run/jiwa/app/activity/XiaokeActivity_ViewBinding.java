/*
 * ButterKnife binding for XiaokeActivity. It looks up the title text and three clickable views,
 * and routes each of the three clicks through a debounced listener to onClickView, which switches
 * on the view id. unbind nulls the activity's fields and detaches all three listeners.
 */
package run.jiwa.app.activity;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import run.jiwa.app.R;

public class XiaokeActivity_ViewBinding implements Unbinder {
  private XiaokeActivity target;

  /**
   * The three stored views let unbind detach listeners even after the activity's fields are
   * nulled. The right title and submit views are kept for the same reason.
   */
  private View titleLeftView;

  private View titleRightView;

  private View submitView;

  @UiThread
  public XiaokeActivity_ViewBinding(XiaokeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public XiaokeActivity_ViewBinding(final XiaokeActivity target, View source) {
    this.target = target;

    View view;
    // The title text gets no click handler, so it needs no stored view.
    target.titleText = Utils.findRequiredViewAsType(source, R.id.text_title, "field 'titleText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.button_title_left, "field 'titleLeft' and method 'onClickView'");
    target.titleLeft = Utils.castView(view, R.id.button_title_left, "field 'titleLeft'", ImageButton.class);
    titleLeftView = view;
    // Each listener passes the clicked view to onClickView, which dispatches on its id. A new
    // clickable view must also appear in the activity's @OnClick list and switch.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickView(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.button_title_right, "field 'titleRight' and method 'onClickView'");
    target.titleRight = Utils.castView(view, R.id.button_title_right, "field 'titleRight'", TextView.class);
    titleRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickView(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_submit, "field 'tv_submit' and method 'onClickView'");
    target.tv_submit = Utils.castView(view, R.id.tv_submit, "field 'tv_submit'", TextView.class);
    submitView = view;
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
    XiaokeActivity target = this.target;
    // A second unbind throws instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleText = null;
    target.titleLeft = null;
    target.titleRight = null;
    target.tv_submit = null;

    // Removing each listener releases the reference it holds to the activity.
    titleLeftView.setOnClickListener(null);
    titleLeftView = null;
    titleRightView.setOnClickListener(null);
    titleRightView = null;
    submitView.setOnClickListener(null);
    submitView = null;
  }
}
