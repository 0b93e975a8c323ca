package run.jiwa.app.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import run.jiwa.app.R;

/**
 * Finds the refresh layout, grid, progress bar and search box of RecommendJiHuaFragment in its
 * view tree and assigns them to its fields. unbind nulls those fields again.
 */
public class RecommendJiHuaFragment_ViewBinding implements Unbinder {
  private RecommendJiHuaFragment target;

  @UiThread
  public RecommendJiHuaFragment_ViewBinding(RecommendJiHuaFragment target, View source) {
    this.target = target;

    // Each lookup throws when the ID is absent or the view has a different type, and the message
    // names the field. A mismatched layout therefore fails as soon as binding runs.
    target.layout = Utils.findRequiredViewAsType(source, R.id.refreshLoadmoreLayout, "field 'layout'", SmartRefreshLayout.class);
    target.recyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerview'", RecyclerView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressbar, "field 'progressBar'", ProgressBar.class);
    target.et_search = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'et_search'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RecommendJiHuaFragment target = this.target;
    // Calling unbind twice throws. Clearing target first means the binding stops holding the
    // fragment after the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.layout = null;
    target.recyclerview = null;
    target.progressBar = null;
    target.et_search = null;
  }
}
