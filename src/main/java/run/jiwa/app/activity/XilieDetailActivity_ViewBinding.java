/*
 * Looks up each view of the detail screen inside a source view and stores it in the matching
 * XilieDetailActivity field. It also routes clicks from eight views to the activity's single
 * onClickView method through debouncing listeners. The constructor sets every field and listener,
 * and unbind reverses both by nulling each field it set and detaching each listener. The eight
 * clickable views are also held here so that unbind can reach them, including the six the activity
 * keeps no field for.
 */
package run.jiwa.app.activity;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.youth.banner.Banner;

import run.jiwa.app.R;
import run.jiwa.app.flowlayout.TagFlowLayout;
import run.jiwa.app.ratingbar.BaseRatingBar;
import run.jiwa.app.scrollview.TabWithScrollView;

public class XilieDetailActivity_ViewBinding implements Unbinder {
  /**
   * The activity being filled. Unbind sets this to null, which is how a second unbind call is
   * detected.
   */
  private XilieDetailActivity target;

  /**
   * These references exist only so unbind can remove the click listeners. Of these eight, only the
   * first two also back activity fields.
   */
  private View jglogoView;
  private View jgdzView;
  private View llScView;
  private View tvAllPlView;
  private View tvSubmitView;
  private View llZxView;
  private View llIndexView;
  private View llJigouView;

  /**
   * Uses the window's decor view as the search root, so any view in the activity's whole hierarchy
   * can be found.
   */
  @UiThread
  public XilieDetailActivity_ViewBinding(XilieDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each required lookup throws an exception carrying the quoted description if the id is missing
   * from source or has the wrong type. The layout must therefore contain every id used below.
   */
  @UiThread
  public XilieDetailActivity_ViewBinding(final XilieDetailActivity target, View source) {
    this.target = target;

    // A reused holder for views that need both a field and a click listener, or only a listener.
    View view;
    target.banner = Utils.findRequiredViewAsType(source, R.id.banner, "field 'banner'", Banner.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'tabLayout'", TabLayout.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", TabWithScrollView.class);
    target.tv_jienum = Utils.findRequiredViewAsType(source, R.id.tv_jienum, "field 'tv_jienum'", TextView.class);
    target.tv_jg = Utils.findRequiredViewAsType(source, R.id.tv_jg, "field 'tv_jg'", TextView.class);
    target.ll_1 = Utils.findRequiredViewAsType(source, R.id.ll_1, "field 'll_1'", LinearLayout.class);
    target.ll_2 = Utils.findRequiredViewAsType(source, R.id.ll_2, "field 'll_2'", LinearLayout.class);
    target.ll_3 = Utils.findRequiredViewAsType(source, R.id.ll_3, "field 'll_3'", LinearLayout.class);
    target.tv_xd = Utils.findRequiredViewAsType(source, R.id.tv_xd, "field 'tv_xd'", TextView.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.tv_sc = Utils.findRequiredViewAsType(source, R.id.tv_sc, "field 'tv_sc'", TextView.class);
    target.iv_flag = Utils.findRequiredViewAsType(source, R.id.iv_flag, "field 'iv_flag'", ImageView.class);
    target.tv_ms = Utils.findRequiredViewAsType(source, R.id.tv_ms, "field 'tv_ms'", TextView.class);
    target.tv_jgcity = Utils.findRequiredViewAsType(source, R.id.tv_jgcity, "field 'tv_jgcity'", TextView.class);
    target.tv_shell = Utils.findRequiredViewAsType(source, R.id.tv_shell, "field 'tv_shell'", TextView.class);
    // The view is found untyped first so that it can be cast into the field and also given a
    // listener. The description names both uses for the error message.
    view = Utils.findRequiredView(source, R.id.iv_jglogo, "field 'iv_jglogo' and method 'onClickView'");
    target.iv_jglogo = Utils.castView(view, R.id.iv_jglogo, "field 'iv_jglogo'", ImageView.class);
    jglogoView = view;
    // The debounced listener ignores a click that arrives before the previous click's handling has
    // re-enabled clicks, so a fast double tap reaches onClickView once. Every listener here
    // forwards the clicked view, and onClickView tells the sources apart by its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickView(p0);
      }
    });
    target.tv_jgtitle = Utils.findRequiredViewAsType(source, R.id.tv_jgtitle, "field 'tv_jgtitle'", TextView.class);
    target.tv_pingjia = Utils.findRequiredViewAsType(source, R.id.tv_pingjia, "field 'tv_pingjia'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_jgdz, "field 'tv_jgdz' and method 'onClickView'");
    target.tv_jgdz = Utils.castView(view, R.id.tv_jgdz, "field 'tv_jgdz'", TextView.class);
    jgdzView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickView(p0);
      }
    });
    // tv_nr is bound as a WebView, and the cast is checked against WebView.class.
    target.tv_nr = Utils.findRequiredViewAsType(source, R.id.tv_nr, "field 'tv_nr'", WebView.class);
    target.iv_sc = Utils.findRequiredViewAsType(source, R.id.iv_sc, "field 'iv_sc'", ImageView.class);
    target.ll_bc = Utils.findRequiredViewAsType(source, R.id.ll_bc, "field 'll_bc'", LinearLayout.class);
    target.ratingbar1 = Utils.findRequiredViewAsType(source, R.id.ratingbar1, "field 'ratingbar1'", BaseRatingBar.class);
    target.ratingbar2 = Utils.findRequiredViewAsType(source, R.id.ratingbar2, "field 'ratingbar2'", BaseRatingBar.class);
    target.ratingbar3 = Utils.findRequiredViewAsType(source, R.id.ratingbar3, "field 'ratingbar3'", BaseRatingBar.class);
    target.tv_hj = Utils.findRequiredViewAsType(source, R.id.tv_hj, "field 'tv_hj'", TextView.class);
    target.tv_sz = Utils.findRequiredViewAsType(source, R.id.tv_sz, "field 'tv_sz'", TextView.class);
    target.tv_fw = Utils.findRequiredViewAsType(source, R.id.tv_fw, "field 'tv_fw'", TextView.class);
    target.tv_zf = Utils.findRequiredViewAsType(source, R.id.tv_zf, "field 'tv_zf'", TextView.class);
    target.ll_pl = Utils.findRequiredViewAsType(source, R.id.ll_pl, "field 'll_pl'", LinearLayout.class);
    target.flowlayout = Utils.findRequiredViewAsType(source, R.id.flowlayout, "field 'flowlayout'", TagFlowLayout.class);
    // ll_sc has a click handler but no activity field, so only the listener is set. The view is
    // kept in llScView so unbind can clear it.
    view = Utils.findRequiredView(source, R.id.ll_sc, "method 'onClickView'");
    llScView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickView(p0);
      }
    });
    // This and the remaining listener-only views follow the same pattern, with each reference
    // stored for unbind.
    view = Utils.findRequiredView(source, R.id.tv_all_pl, "method 'onClickView'");
    tvAllPlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickView(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_submit, "method 'onClickView'");
    tvSubmitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickView(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_zx, "method 'onClickView'");
    llZxView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickView(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_index, "method 'onClickView'");
    llIndexView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickView(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_jigou, "method 'onClickView'");
    llJigouView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickView(p0);
      }
    });
  }

  /**
   * Clears target before anything else, so a repeated call hits the null check and throws instead
   * of running twice.
   */
  @Override
  @CallSuper
  public void unbind() {
    XilieDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Drops the activity's references to the views so they are no longer reachable through it
    // after unbind.
    target.banner = null;
    target.toolbar = null;
    target.tabLayout = null;
    target.scrollView = null;
    target.tv_jienum = null;
    target.tv_jg = null;
    target.ll_1 = null;
    target.ll_2 = null;
    target.ll_3 = null;
    target.tv_xd = null;
    target.tv_title = null;
    target.tv_sc = null;
    target.iv_flag = null;
    target.tv_ms = null;
    target.tv_jgcity = null;
    target.tv_shell = null;
    target.iv_jglogo = null;
    target.tv_jgtitle = null;
    target.tv_pingjia = null;
    target.tv_jgdz = null;
    target.tv_nr = null;
    target.iv_sc = null;
    target.ll_bc = null;
    target.ratingbar1 = null;
    target.ratingbar2 = null;
    target.ratingbar3 = null;
    target.tv_hj = null;
    target.tv_sz = null;
    target.tv_fw = null;
    target.tv_zf = null;
    target.ll_pl = null;
    target.flowlayout = null;

    // Each anonymous listener captured the final target parameter. Detaching the listeners breaks
    // the view-to-listener-to-activity chain, and the held view references are then dropped.
    jglogoView.setOnClickListener(null);
    jglogoView = null;
    jgdzView.setOnClickListener(null);
    jgdzView = null;
    llScView.setOnClickListener(null);
    llScView = null;
    tvAllPlView.setOnClickListener(null);
    tvAllPlView = null;
    tvSubmitView.setOnClickListener(null);
    tvSubmitView = null;
    llZxView.setOnClickListener(null);
    llZxView = null;
    llIndexView.setOnClickListener(null);
    llIndexView = null;
    llJigouView.setOnClickListener(null);
    llJigouView = null;
  }
}
