/*
 * Binds the views of the course detail screen onto the fields of a KebaoDetailActivity and routes
 * clicks on seven views to the activity's single onClickView handler. The two-argument constructor
 * does all lookups in one pass, failing on the first missing or wrongly typed view. unbind
 * reverses that work: it clears the activity's view fields and detaches every listener this class
 * attached. Call it once, after which the binding cannot be reused.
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

/**
 * The activity's own fields are written from here, so each bound field must be non-private and
 * declared with a type compatible with the class given at its lookup.
 */
public class KebaoDetailActivity_ViewBinding implements Unbinder {
  private KebaoDetailActivity target;

  /**
   * These clickable views are kept only so unbind can remove their listeners, because the activity
   * holds no field for several of them, such as ll_sc and ll_index.
   */
  private View jglogoView;

  private View jgdzView;

  private View llScView;

  private View tvAllPlView;

  private View tvSubmitView;

  private View llZxView;

  private View llIndexView;

  /**
   * Uses the window's decor view as the search root, so every id below must be found somewhere in
   * the activity's whole view tree.
   */
  @UiThread
  public KebaoDetailActivity_ViewBinding(KebaoDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * target is declared final because each anonymous click listener below captures it.
   */
  @UiThread
  public KebaoDetailActivity_ViewBinding(final KebaoDetailActivity target, View source) {
    this.target = target;

    View view;
    // ButterKnife throws if the id is missing or the view is not an instance of the given class;
    // the quoted description only shapes that error message.
    target.banner = Utils.findRequiredViewAsType(source, R.id.banner, "field 'banner'", Banner.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'tabLayout'", TabLayout.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", TabWithScrollView.class);
    target.tv_jg = Utils.findRequiredViewAsType(source, R.id.tv_jg, "field 'tv_jg'", TextView.class);
    target.tv_hxjg = Utils.findRequiredViewAsType(source, R.id.tv_hxjg, "field 'tv_hxjg'", TextView.class);
    target.ll_1 = Utils.findRequiredViewAsType(source, R.id.ll_1, "field 'll_1'", LinearLayout.class);
    target.ll_2 = Utils.findRequiredViewAsType(source, R.id.ll_2, "field 'll_2'", LinearLayout.class);
    target.ll_3 = Utils.findRequiredViewAsType(source, R.id.ll_3, "field 'll_3'", LinearLayout.class);
    target.tv_xd = Utils.findRequiredViewAsType(source, R.id.tv_xd, "field 'tv_xd'", TextView.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.iv_flag = Utils.findRequiredViewAsType(source, R.id.iv_flag, "field 'iv_flag'", ImageView.class);
    target.tv_ms = Utils.findRequiredViewAsType(source, R.id.tv_ms, "field 'tv_ms'", TextView.class);
    target.tv_jgcity = Utils.findRequiredViewAsType(source, R.id.tv_jgcity, "field 'tv_jgcity'", TextView.class);
    target.tv_shell = Utils.findRequiredViewAsType(source, R.id.tv_shell, "field 'tv_shell'", TextView.class);
    // For views that are both a field and a click target, the view is looked up once, cast for the
    // field, then reused for the listener rather than searched for twice.
    view = Utils.findRequiredView(source, R.id.iv_jglogo, "field 'iv_jglogo' and method 'onClickView'");
    target.iv_jglogo = Utils.castView(view, R.id.iv_jglogo, "field 'iv_jglogo'", ImageView.class);
    jglogoView = view;
    // ButterKnife's debouncing listener suppresses rapid repeat clicks, so a double tap on one of
    // these views reaches onClickView only once.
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
    target.tv_nr = Utils.findRequiredViewAsType(source, R.id.tv_nr, "field 'tv_nr'", WebView.class);
    target.iv_sc = Utils.findRequiredViewAsType(source, R.id.iv_sc, "field 'iv_sc'", ImageView.class);
    target.ratingbar1 = Utils.findRequiredViewAsType(source, R.id.ratingbar1, "field 'ratingbar1'", BaseRatingBar.class);
    target.ratingbar2 = Utils.findRequiredViewAsType(source, R.id.ratingbar2, "field 'ratingbar2'", BaseRatingBar.class);
    target.ratingbar3 = Utils.findRequiredViewAsType(source, R.id.ratingbar3, "field 'ratingbar3'", BaseRatingBar.class);
    target.tv_hj = Utils.findRequiredViewAsType(source, R.id.tv_hj, "field 'tv_hj'", TextView.class);
    target.tv_sz = Utils.findRequiredViewAsType(source, R.id.tv_sz, "field 'tv_sz'", TextView.class);
    target.tv_fw = Utils.findRequiredViewAsType(source, R.id.tv_fw, "field 'tv_fw'", TextView.class);
    target.tv_zf = Utils.findRequiredViewAsType(source, R.id.tv_zf, "field 'tv_zf'", TextView.class);
    target.ll_pl = Utils.findRequiredViewAsType(source, R.id.ll_pl, "field 'll_pl'", LinearLayout.class);
    target.tv_ding = Utils.findRequiredViewAsType(source, R.id.tv_ding, "field 'tv_ding'", TextView.class);
    target.tv_dianije = Utils.findRequiredViewAsType(source, R.id.tv_dianije, "field 'tv_dianije'", TextView.class);
    target.tv_sc = Utils.findRequiredViewAsType(source, R.id.tv_sc, "field 'tv_sc'", TextView.class);
    target.flowlayout = Utils.findRequiredViewAsType(source, R.id.flowlayout, "field 'flowlayout'", TagFlowLayout.class);
    // ll_sc, tv_all_pl, tv_submit, ll_zx and ll_index have no matching field, only a click
    // handler, so the view is just stored locally for later unbinding.
    view = Utils.findRequiredView(source, R.id.ll_sc, "method 'onClickView'");
    llScView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickView(p0);
      }
    });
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
  }

  /**
   * Must be called on the UI thread, as the views are touched directly; overriding subclasses have
   * to call it too, per the CallSuper annotation.
   */
  @Override
  @CallSuper
  public void unbind() {
    KebaoDetailActivity target = this.target;
    // A second call finds target already null and throws, so the owner must unbind exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is cleared before the field resets so the binding no longer holds the
    // activity, which can then be garbage collected.
    this.target = null;

    target.banner = null;
    target.toolbar = null;
    target.tabLayout = null;
    target.scrollView = null;
    target.tv_jg = null;
    target.tv_hxjg = null;
    target.ll_1 = null;
    target.ll_2 = null;
    target.ll_3 = null;
    target.tv_xd = null;
    target.tv_title = null;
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
    target.ratingbar1 = null;
    target.ratingbar2 = null;
    target.ratingbar3 = null;
    target.tv_hj = null;
    target.tv_sz = null;
    target.tv_fw = null;
    target.tv_zf = null;
    target.ll_pl = null;
    target.tv_ding = null;
    target.tv_dianije = null;
    target.tv_sc = null;
    target.flowlayout = null;

    // Removing the listeners drops their captured reference to the activity; without this the
    // views would keep the activity reachable.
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
  }
}
