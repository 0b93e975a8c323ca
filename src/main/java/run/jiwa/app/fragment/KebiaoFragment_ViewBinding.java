/*
 * ButterKnife binding for KebiaoFragment. The constructor copies the recycler view, the progress
 * bar and the SmartRefreshLayout from the fragment's view into its fields, and unbind clears those
 * fields again.
 */
package run.jiwa.app.fragment;

import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import run.jiwa.app.R;

public class KebiaoFragment_ViewBinding implements Unbinder {
  private KebiaoFragment target;

  @UiThread
  public KebiaoFragment_ViewBinding(KebiaoFragment target, View source) {
    this.target = target;

    // A missing id or a view of the wrong type makes findRequiredViewAsType throw instead of
    // leaving a field null.
    target.recyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerview'", RecyclerView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressbar, "field 'progressBar'", ProgressBar.class);
    target.layout = Utils.findRequiredViewAsType(source, R.id.refreshLoadmoreLayout, "field 'layout'", SmartRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    KebiaoFragment target = this.target;
    // Only the first unbind clears the fields; later calls throw because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerview = null;
    target.progressBar = null;
    target.layout = null;
  }
}
