/*
 * Connects a DanjieDetailActivity to the views of its layout. The constructor looks up each id
 * under a root view, casts the view to the field's declared type and stores it on the activity. It
 * then attaches a debounced click listener to nine views, all forwarding to the activity's single
 * onClickView(View) handler. Private fields keep those nine views so unbind() can later detach the
 * listeners and null every view field on the activity. Every id is required, and unbind() may run
 * only once per instance.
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

public class DanjieDetailActivity_ViewBinding implements Unbinder {
  /**
   * The activity whose fields are filled. unbind() sets this to null, and that is how a repeated
   * unbind() is detected.
   */
  private DanjieDetailActivity target;

  /**
   * Each ...ClickView field holds the exact view that got a listener, because unbind() needs that
   * same instance to clear it. Views bound only for clicks, such as ll_sc, are referenced nowhere
   * else.
   */
  private View jglogoClickView;

  private View jgdzClickView;

  private View llScClickView;

  private View tvAllPlClickView;

  private View tvSubmitClickView;

  private View llZxClickView;

  private View llIndexClickView;

  private View llJigouClickView;

  private View buttonTitleLeftClickView;

  /**
   * Uses the window's decor view as the search root, so ids are looked up across the whole
   * activity view tree, toolbar included. Because every lookup is required, binding before the
   * content view holds these ids throws.
   */
  @UiThread
  public DanjieDetailActivity_ViewBinding(DanjieDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Binds against any root view. target is final because the anonymous listeners below capture it
   * and call back into it on every click.
   */
  @UiThread
  public DanjieDetailActivity_ViewBinding(final DanjieDetailActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws IllegalStateException, quoting the description string, if the
    // id is absent under source or the view is not of the given class. A layout change that drops
    // or retypes any of these ids therefore fails here at bind time instead of leaving a null
    // field.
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
    target.iv_flag = Utils.findRequiredViewAsType(source, R.id.iv_flag, "field 'iv_flag'", ImageView.class);
    target.tv_ms = Utils.findRequiredViewAsType(source, R.id.tv_ms, "field 'tv_ms'", TextView.class);
    target.tv_jgcity = Utils.findRequiredViewAsType(source, R.id.tv_jgcity, "field 'tv_jgcity'", TextView.class);
    target.tv_shell = Utils.findRequiredViewAsType(source, R.id.tv_shell, "field 'tv_shell'", TextView.class);
    // Views that are both a field and a click target are first found untyped. The same instance
    // can then be cast for the field and also kept and given a listener. The description names
    // both uses for the error message.
    view = Utils.findRequiredView(source, R.id.iv_jglogo, "field 'iv_jglogo' and method 'onClickView'");
    target.iv_jglogo = Utils.castView(view, R.id.iv_jglogo, "field 'iv_jglogo'", ImageView.class);
    jglogoClickView = view;
    // DebouncingOnClickListener drops any click that arrives before its previously posted
    // re-enable runs on the main thread, so a fast double tap calls onClickView once. doClick
    // passes the tapped view so the handler can switch on its id.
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
    jgdzClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickView(p0);
      }
    });
    // tv_nr is cast to WebView, so the view with that id in the layout must be a WebView or
    // binding throws.
    target.tv_nr = Utils.findRequiredViewAsType(source, R.id.tv_nr, "field 'tv_nr'", WebView.class);
    target.iv_sc = Utils.findRequiredViewAsType(source, R.id.iv_sc, "field 'iv_sc'", ImageView.class);
    target.ratingbar1 = Utils.findRequiredViewAsType(source, R.id.ratingbar1, "field 'ratingbar1'", BaseRatingBar.class);
    target.ratingbar2 = Utils.findRequiredViewAsType(source, R.id.ratingbar2, "field 'ratingbar2'", BaseRatingBar.class);
    target.ratingbar3 = Utils.findRequiredViewAsType(source, R.id.ratingbar3, "field 'ratingbar3'", BaseRatingBar.class);
    target.tv_hj = Utils.findRequiredViewAsType(source, R.id.tv_hj, "field 'tv_hj'", TextView.class);
    target.ll_title = Utils.findRequiredViewAsType(source, R.id.ll_title, "field 'll_title'", LinearLayout.class);
    target.flowlayout = Utils.findRequiredViewAsType(source, R.id.flowlayout, "field 'flowlayout'", TagFlowLayout.class);
    target.tv_sz = Utils.findRequiredViewAsType(source, R.id.tv_sz, "field 'tv_sz'", TextView.class);
    target.tv_fw = Utils.findRequiredViewAsType(source, R.id.tv_fw, "field 'tv_fw'", TextView.class);
    target.tv_zf = Utils.findRequiredViewAsType(source, R.id.tv_zf, "field 'tv_zf'", TextView.class);
    target.ll_pl = Utils.findRequiredViewAsType(source, R.id.ll_pl, "field 'll_pl'", LinearLayout.class);
    // From here on, views are looked up only to receive clicks. They are stored in this binding's
    // own fields, not on the activity.
    view = Utils.findRequiredView(source, R.id.ll_sc, "method 'onClickView'");
    llScClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickView(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_all_pl, "method 'onClickView'");
    tvAllPlClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickView(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_submit, "method 'onClickView'");
    tvSubmitClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickView(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_zx, "method 'onClickView'");
    llZxClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickView(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_index, "method 'onClickView'");
    llIndexClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickView(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_jigou, "method 'onClickView'");
    llJigouClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickView(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.button_title_left, "method 'onClickView'");
    buttonTitleLeftClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickView(p0);
      }
    });
  }

  /**
   * Clears target first so a repeat call throws. It then nulls the 31 view fields and removes the
   * nine listeners, cutting the link from each view back to the activity that the anonymous
   * listeners hold.
   */
  @Override
  @CallSuper
  public void unbind() {
    DanjieDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Activity code that reads these fields after unbind() gets null.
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
    target.ll_title = null;
    target.flowlayout = null;
    target.tv_sz = null;
    target.tv_fw = null;
    target.tv_zf = null;
    target.ll_pl = null;

    // Listeners are removed before the references are dropped, since afterwards the binding could
    // no longer reach these views.
    jglogoClickView.setOnClickListener(null);
    jglogoClickView = null;
    jgdzClickView.setOnClickListener(null);
    jgdzClickView = null;
    llScClickView.setOnClickListener(null);
    llScClickView = null;
    tvAllPlClickView.setOnClickListener(null);
    tvAllPlClickView = null;
    tvSubmitClickView.setOnClickListener(null);
    tvSubmitClickView = null;
    llZxClickView.setOnClickListener(null);
    llZxClickView = null;
    llIndexClickView.setOnClickListener(null);
    llIndexClickView = null;
    llJigouClickView.setOnClickListener(null);
    llJigouClickView = null;
    buttonTitleLeftClickView.setOnClickListener(null);
    buttonTitleLeftClickView = null;
  }
}
