/*
 * Looks up the reply-form views of a ReplyAddActivity by id, stores them in the activity's fields,
 * and routes clicks on the title's left button, the add image and the submit text to the
 * activity's onClickView. The one-argument constructor passes the window's decor view to the
 * two-argument one, which does every lookup. unbind clears the activity's fields and detaches the
 * three click listeners. A second call to unbind throws IllegalStateException. A missing id or a
 * view of the wrong type fails while binding, not later when the field is used.
 */
package run.jiwa.app.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import run.jiwa.app.R;
import run.jiwa.app.ratingbar.BaseRatingBar;

public class ReplyAddActivity_ViewBinding implements Unbinder {
  /**
   * Kept so unbind can null the activity's fields; unbind sets it to null, which marks the binding
   * as cleared.
   */
  private ReplyAddActivity target;

  /**
   * This field and the next two keep the clickable views so unbind can remove their listeners; the
   * submit view has no field on the activity, so it is reachable only through submitView.
   */
  private View titleLeftView;

  private View addView;

  private View submitView;

  @UiThread
  public ReplyAddActivity_ViewBinding(ReplyAddActivity target) {
    // The decor view is the root of the whole window, so every id placed by setContentView can be
    // found under it; the content must already be set when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ReplyAddActivity_ViewBinding(final ReplyAddActivity target, View source) {
    this.target = target;

    View view;
    target.titleText = Utils.findRequiredViewAsType(source, R.id.text_title, "field 'titleText'", TextView.class);
    // The view is found and cast in two steps, not with findRequiredViewAsType, because the same
    // view also gets a click listener; the quoted text only describes the view in the error
    // message.
    view = Utils.findRequiredView(source, R.id.button_title_left, "field 'titleLeft' and method 'onClickView'");
    target.titleLeft = Utils.castView(view, R.id.button_title_left, "field 'titleLeft'", ImageButton.class);
    titleLeftView = view;
    // The debouncing listener ignores rapid repeated taps, so a double tap reaches onClickView
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickView(p0);
      }
    });
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.ratingbar1 = Utils.findRequiredViewAsType(source, R.id.ratingbar1, "field 'ratingbar1'", BaseRatingBar.class);
    target.ratingbar2 = Utils.findRequiredViewAsType(source, R.id.ratingbar2, "field 'ratingbar2'", BaseRatingBar.class);
    target.ratingbar3 = Utils.findRequiredViewAsType(source, R.id.ratingbar3, "field 'ratingbar3'", BaseRatingBar.class);
    target.et_content = Utils.findRequiredViewAsType(source, R.id.et_content, "field 'et_content'", EditText.class);
    target.ll_pics = Utils.findRequiredViewAsType(source, R.id.ll_pics, "field 'll_pics'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_add, "field 'iv_add' and method 'onClickView'");
    target.iv_add = Utils.castView(view, R.id.iv_add, "field 'iv_add'", ImageView.class);
    addView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickView(p0);
      }
    });
    // tv_submit is only a click target: no activity field receives it.
    view = Utils.findRequiredView(source, R.id.tv_submit, "method 'onClickView'");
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
    ReplyAddActivity target = this.target;
    // Makes unbind single-use; target is nulled next so a repeat call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleText = null;
    target.titleLeft = null;
    target.tv_title = null;
    target.ratingbar1 = null;
    target.ratingbar2 = null;
    target.ratingbar3 = null;
    target.et_content = null;
    target.ll_pics = null;
    target.iv_add = null;

    // Removing the listeners drops the anonymous listener objects, each of which holds the
    // activity.
    titleLeftView.setOnClickListener(null);
    titleLeftView = null;
    addView.setOnClickListener(null);
    addView = null;
    submitView.setOnClickListener(null);
    submitView = null;
  }
}
