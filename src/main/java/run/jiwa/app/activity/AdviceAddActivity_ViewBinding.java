package run.jiwa.app.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import run.jiwa.app.R;

public class AdviceAddActivity_ViewBinding implements Unbinder {
  private AdviceAddActivity target;

  private View viewButtonTitleLeft;

  private View viewTvSubmit;

  private View viewTvType;

  @UiThread
  public AdviceAddActivity_ViewBinding(AdviceAddActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AdviceAddActivity_ViewBinding(final AdviceAddActivity target, View source) {
    this.target = target;

    View view;
    target.tv_tip = Utils.findRequiredViewAsType(source, R.id.tv_tip, "field 'tv_tip'", TextView.class);
    target.titleText = Utils.findRequiredViewAsType(source, R.id.text_title, "field 'titleText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.button_title_left, "field 'titleLeft' and method 'onClickView'");
    target.titleLeft = Utils.castView(view, R.id.button_title_left, "field 'titleLeft'", ImageButton.class);
    viewButtonTitleLeft = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickView(p0);
      }
    });
    target.titleRight = Utils.findRequiredViewAsType(source, R.id.button_title_right, "field 'titleRight'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_type, "field 'tv_type' and method 'onClickView'");
    target.tv_type = Utils.castView(view, R.id.tv_type, "field 'tv_type'", TextView.class);
    viewTvType = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickView(p0);
      }
    });
    target.et_content = Utils.findRequiredViewAsType(source, R.id.et_content, "field 'et_content'", EditText.class);
    target.gridview = Utils.findRequiredViewAsType(source, R.id.gridview, "field 'gridview'", GridView.class);
    view = Utils.findRequiredView(source, R.id.tv_submit, "method 'onClickView'");
    viewTvSubmit = view;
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
    AdviceAddActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_tip = null;
    target.titleText = null;
    target.titleLeft = null;
    target.titleRight = null;
    target.tv_type = null;
    target.et_content = null;
    target.gridview = null;

    viewButtonTitleLeft.setOnClickListener(null);
    viewButtonTitleLeft = null;
    viewTvSubmit.setOnClickListener(null);
    viewTvSubmit = null;
    viewTvType.setOnClickListener(null);
    viewTvType = null;
  }
}
