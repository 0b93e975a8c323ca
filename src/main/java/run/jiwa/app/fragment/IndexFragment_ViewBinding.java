package run.jiwa.app.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.youth.banner.Banner;

import run.jiwa.app.R;
import run.jiwa.app.gridviewpager.GridViewPager;
import run.jiwa.app.view.BadgeView;
import run.jiwa.app.view.NoScrollGridView;
import run.jiwa.app.view.SmartScrollView;

/**
 * Binds IndexFragment's view fields and click handlers to views found in source. unbind() reverses
 * every step.
 */
public class IndexFragment_ViewBinding implements Unbinder {
  private IndexFragment target;

  private View ivNoticeView;

  private View tvCityView;

  private View tvMore1View;

  private View tvMore2View;

  private View tvSearchView;

  @UiThread
  public IndexFragment_ViewBinding(final IndexFragment target, View source) {
    this.target = target;

    View view;
    target.mBadgeView = Utils.findRequiredViewAsType(source, R.id.badge_badgeview, "field 'mBadgeView'", BadgeView.class);
    target.layout = Utils.findRequiredViewAsType(source, R.id.refreshLoadmoreLayout, "field 'layout'", SmartRefreshLayout.class);
    // iv_notice is both a field and a click target. Its view is kept in ivNoticeView so unbind can
    // detach the listener.
    view = Utils.findRequiredView(source, R.id.iv_notice, "field 'iv_notice' and method 'onClickView'");
    target.iv_notice = Utils.castView(view, R.id.iv_notice, "field 'iv_notice'", ImageView.class);
    ivNoticeView = view;
    // DebouncingOnClickListener drops a second click that comes right after the first. Every bound
    // view routes to onClickView.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickView(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_city, "field 'tv_city' and method 'onClickView'");
    target.tv_city = Utils.castView(view, R.id.tv_city, "field 'tv_city'", TextView.class);
    tvCityView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickView(p0);
      }
    });
    target.banner = Utils.findRequiredViewAsType(source, R.id.banner, "field 'banner'", Banner.class);
    target.gridViewPager = Utils.findRequiredViewAsType(source, R.id.gridviewpager, "field 'gridViewPager'", GridViewPager.class);
    target.gridview0 = Utils.findRequiredViewAsType(source, R.id.gridview0, "field 'gridview0'", NoScrollGridView.class);
    target.gridview1 = Utils.findRequiredViewAsType(source, R.id.gridview1, "field 'gridview1'", NoScrollGridView.class);
    // The status-bar spacer is bound as a plain View with no cast.
    target.view = Utils.findRequiredView(source, R.id.view, "field 'view'");
    target.scrollview = Utils.findRequiredViewAsType(source, R.id.scrollview, "field 'scrollview'", SmartScrollView.class);
    // tv_more_1, tv_more_2 and tv_search have no fields, only listeners. Their views are kept
    // solely so unbind can clear them.
    view = Utils.findRequiredView(source, R.id.tv_more_1, "method 'onClickView'");
    tvMore1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickView(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_more_2, "method 'onClickView'");
    tvMore2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickView(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_search, "method 'onClickView'");
    tvSearchView = view;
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
    IndexFragment target = this.target;
    // unbind is single-use: target is cleared first, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBadgeView = null;
    target.layout = null;
    target.iv_notice = null;
    target.tv_city = null;
    target.banner = null;
    target.gridViewPager = null;
    target.gridview0 = null;
    target.gridview1 = null;
    target.view = null;
    target.scrollview = null;

    // The listeners capture target, so they are removed to stop the views from holding the
    // fragment after unbinding.
    ivNoticeView.setOnClickListener(null);
    ivNoticeView = null;
    tvCityView.setOnClickListener(null);
    tvCityView = null;
    tvMore1View.setOnClickListener(null);
    tvMore1View = null;
    tvMore2View.setOnClickListener(null);
    tvMore2View = null;
    tvSearchView.setOnClickListener(null);
    tvSearchView = null;
  }
}
