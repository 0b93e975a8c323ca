/*
 * Connects a MineFragment to the views of its inflated layout and later releases them, using
 * ButterKnife's Unbinder contract. The constructor looks up each required view in source by
 * resource id and stores typed references in the fragment's fields. It attaches a
 * DebouncingOnClickListener to every clickable view, and each listener forwards to the single
 * target.onClickView handler. Clickable views are also kept in this object's own fields so that
 * unbind can detach their listeners. Binding happens once, on the UI thread, and unbind works only
 * once; a second call throws.
 */
package run.jiwa.app.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import run.jiwa.app.R;
import run.jiwa.app.view.BadgeView;

/**
 * Holds the bound fragment until unbind clears it, so a non-null target also means the bindings
 * are still live.
 */
public class MineFragment_ViewBinding implements Unbinder {
  private MineFragment target;

  /**
   * References to clickable views, kept only so unbind can remove their listeners; views bound
   * without a click handler are not stored here.
   */
  private View view629;

  private View view65a;

  private View view611;

  private View view617;

  private View view61b;

  private View view5d0;

  private View view60b;

  private View view606;

  private View view618;

  private View view60a;

  private View view615;

  /**
   * view615_1 is its own field, separate from view615, so the ll_daka view keeps its own reference
   * and gets its own listener reset.
   */
  private View view615_1;

  private View view604;

  private View view602;

  private View view607;

  private View view650;

  private View view603;

  private View view63f;

  private View view613;

  private View view5f4;

  private View view7f0901bd;

  private View view7f0901c3;

  /**
   * findRequiredView and findRequiredViewAsType throw when an id is missing or has the wrong type,
   * and the quoted description names the field or method in the error, so every id below must
   * exist in the layout.
   */
  @UiThread
  public MineFragment_ViewBinding(MineFragment target, View source) {
    this.target = target;

    target.mBadgeView = Utils.findRequiredViewAsType(source, R.id.badge_badgeview, "field 'mBadgeView'", BadgeView.class);
    target.iv_avatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'iv_avatar'", ImageView.class);
    // tv_nickname is both a field and a click target, so it is looked up once as a plain View,
    // kept for unbind, then cast for the fragment field.
    view629 = Utils.findRequiredView(source, R.id.tv_nickname, "field 'tv_nickname' and method 'onClickView'");
    target.tv_nickname = Utils.castView(view629, R.id.tv_nickname, "field 'tv_nickname'", TextView.class);
    // The debouncing listener suppresses repeated clicks in quick succession, and every handler
    // passes the clicked view p0 to the same onClickView, which is how that handler receives the
    // source.
    view629.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickView(p0);
      }
    });
    target.tv_mobile = Utils.findRequiredViewAsType(source, R.id.tv_mobile, "field 'tv_mobile'", TextView.class);
    // The view with id view is bound without a type cast, so the fragment field is a plain View.
    target.view = Utils.findRequiredView(source, R.id.view, "field 'view'");
    target.tv_gz = Utils.findRequiredViewAsType(source, R.id.tv_gz, "field 'tv_gz'", TextView.class);
    target.tv_fs = Utils.findRequiredViewAsType(source, R.id.tv_fs, "field 'tv_fs'", TextView.class);
    target.tv_z = Utils.findRequiredViewAsType(source, R.id.tv_z, "field 'tv_z'", TextView.class);
    target.tv_sc = Utils.findRequiredViewAsType(source, R.id.tv_sc, "field 'tv_sc'", TextView.class);
    target.katitle = Utils.findRequiredViewAsType(source, R.id.katitle, "field 'katitle'", TextView.class);
    target.kaname = Utils.findRequiredViewAsType(source, R.id.kaname, "field 'kaname'", TextView.class);
    // tv_buy_vip follows the same pattern as tv_nickname: one lookup, kept for unbind and cast for
    // the field.
    view65a = Utils.findRequiredView(source, R.id.tv_buy_vip, "field 'tv_buy_vip' and method 'onClickView'");
    target.tv_buy_vip = Utils.castView(view65a, R.id.tv_buy_vip, "field 'tv_buy_vip'", TextView.class);
    view65a.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickView(p0);
      }
    });
    // From here on the views are only click targets: no fragment field receives them, only this
    // object's field for later cleanup.
    view611 = Utils.findRequiredView(source, R.id.iv_set, "method 'onClickView'");
    view611.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickView(p0);
      }
    });
    view617 = Utils.findRequiredView(source, R.id.ll_dfk, "method 'onClickView'");
    view617.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickView(p0);
      }
    });
    view61b = Utils.findRequiredView(source, R.id.ll_dsy, "method 'onClickView'");
    view61b.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickView(p0);
      }
    });
    view5d0 = Utils.findRequiredView(source, R.id.ll_ywc, "method 'onClickView'");
    view5d0.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickView(p0);
      }
    });
    view60b = Utils.findRequiredView(source, R.id.ll_sh, "method 'onClickView'");
    view60b.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickView(p0);
      }
    });
    view606 = Utils.findRequiredView(source, R.id.ll_quanbu, "method 'onClickView'");
    view606.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickView(p0);
      }
    });
    view618 = Utils.findRequiredView(source, R.id.ll_yuke, "method 'onClickView'");
    view618.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickView(p0);
      }
    });
    view60a = Utils.findRequiredView(source, R.id.ll_my_ke, "method 'onClickView'");
    view60a.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickView(p0);
      }
    });
    view615 = Utils.findRequiredView(source, R.id.ll_pj, "method 'onClickView'");
    view615.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickView(p0);
      }
    });
    view615_1 = Utils.findRequiredView(source, R.id.ll_daka, "method 'onClickView'");
    view615_1.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickView(p0);
      }
    });
    view604 = Utils.findRequiredView(source, R.id.ll_guanzhu, "method 'onClickView'");
    view604.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickView(p0);
      }
    });
    view602 = Utils.findRequiredView(source, R.id.ll_fans, "method 'onClickView'");
    view602.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickView(p0);
      }
    });
    view607 = Utils.findRequiredView(source, R.id.ll_shoucang, "method 'onClickView'");
    view607.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickView(p0);
      }
    });
    view650 = Utils.findRequiredView(source, R.id.iv_message, "method 'onClickView'");
    view650.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickView(p0);
      }
    });
    view603 = Utils.findRequiredView(source, R.id.ll_tice, "method 'onClickView'");
    view603.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickView(p0);
      }
    });
    view63f = Utils.findRequiredView(source, R.id.ll_z, "method 'onClickView'");
    view63f.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickView(p0);
      }
    });
    view613 = Utils.findRequiredView(source, R.id.ll_xygl, "method 'onClickView'");
    view613.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickView(p0);
      }
    });
    view5f4 = Utils.findRequiredView(source, R.id.tv_zy, "method 'onClickView'");
    view5f4.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickView(p0);
      }
    });
    view7f0901bd = Utils.findRequiredView(source, R.id.ll_hyqy, "method 'onClickView'");
    view7f0901bd.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickView(p0);
      }
    });
    // Last click target; each view wired in this constructor has a matching reset in unbind, so
    // adding one needs a change in both places.
    view7f0901c3 = Utils.findRequiredView(source, R.id.ll_kcb, "method 'onClickView'");
    view7f0901c3.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickView(p0);
      }
    });
  }

  /**
   * Reads target into a local before clearing the field, so the check and the resets below use the
   * same instance; a second call then finds null and throws.
   */
  @Override
  @CallSuper
  public void unbind() {
    MineFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls the fragment's view fields so it stops referencing these views once unbound.
    target.mBadgeView = null;
    target.iv_avatar = null;
    target.tv_nickname = null;
    target.tv_mobile = null;
    target.view = null;
    target.tv_gz = null;
    target.tv_fs = null;
    target.tv_z = null;
    target.tv_sc = null;
    target.katitle = null;
    target.kaname = null;
    target.tv_buy_vip = null;

    // Each clickable view first loses its listener, which holds target, and only then is the
    // reference dropped, since the field is needed to reach the view.
    view629.setOnClickListener(null);
    view629 = null;
    view65a.setOnClickListener(null);
    view65a = null;
    view611.setOnClickListener(null);
    view611 = null;
    view617.setOnClickListener(null);
    view617 = null;
    view61b.setOnClickListener(null);
    view61b = null;
    view5d0.setOnClickListener(null);
    view5d0 = null;
    view60b.setOnClickListener(null);
    view60b = null;
    view606.setOnClickListener(null);
    view606 = null;
    view618.setOnClickListener(null);
    view618 = null;
    view60a.setOnClickListener(null);
    view60a = null;
    view615.setOnClickListener(null);
    view615 = null;
    view615_1.setOnClickListener(null);
    view615_1 = null;
    view604.setOnClickListener(null);
    view604 = null;
    view602.setOnClickListener(null);
    view602 = null;
    view607.setOnClickListener(null);
    view607 = null;
    view650.setOnClickListener(null);
    view650 = null;
    view603.setOnClickListener(null);
    view603 = null;
    view63f.setOnClickListener(null);
    view63f = null;
    view613.setOnClickListener(null);
    view613 = null;
    view5f4.setOnClickListener(null);
    view5f4 = null;
    view7f0901bd.setOnClickListener(null);
    view7f0901bd = null;
    view7f0901c3.setOnClickListener(null);
    view7f0901c3 = null;
  }
}
