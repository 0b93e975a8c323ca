/*
 * Binds Danjie items into item_jg_danjie rows, with two layouts chosen by lx. For lx "1" or "2",
 * the price block is replaced by the ktitle text; for any other value, jg and a struck-through
 * hxjg are shown. The same lx value sends a tap to one of three detail activities, each given the
 * item's id.
 */
package run.jiwa.app.adapter;

import android.content.Intent;
import android.graphics.Paint;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;

import run.jiwa.app.R;
import run.jiwa.app.activity.DanjieDetailActivity;
import run.jiwa.app.activity.KebaoDetailActivity;
import run.jiwa.app.activity.XilieDetailActivity;
import run.jiwa.app.model.Danjie;
import run.jiwa.app.util.GlideUtil;

public class JgDanjieAdapter extends BaseQuickAdapter<Danjie, BaseViewHolder> {

    private ArrayList<Danjie> danjies;
    public JgDanjieAdapter(ArrayList<Danjie> danjies) {
        super(R.layout.item_jg_danjie, danjies);
        this.danjies=danjies;
    }

    @Override
    protected void convert(BaseViewHolder helper, final Danjie danjie) {

        GlideUtil.loadImage(helper.getView(R.id.image),danjie.getPic());
        ImageView iv_flag = helper.getView(R.id.iv_flag);
        // Only "1" shows the flag. Both branches set visibility because the row may be a reused
        // one.
        if("1".equals(danjie.getHy())){
            iv_flag.setVisibility(View.VISIBLE);
        }else{
            iv_flag.setVisibility(View.GONE);
        }
        helper.setText(R.id.tv_title,danjie.getTitle());

        LinearLayout ll_jg= helper.getView(R.id.ll_jg);
        TextView tv_ks= helper.getView(R.id.tv_ks);
        TextView tv_hxjg= helper.getView(R.id.tv_hxjg);

        // Each branch sets the visibility of all three views, since a reused row may still hold
        // the other layout's state.
        if("1".equals(danjie.getLx()) || "2".equals(danjie.getLx())){
            ll_jg.setVisibility(View.GONE);
            tv_ks.setVisibility(View.VISIBLE);
            tv_ks.setText(danjie.getKtitle());
            // INVISIBLE, unlike GONE, keeps the space that hxjg takes in the layout.
            tv_hxjg.setVisibility(View.INVISIBLE);
        }else{
            ll_jg.setVisibility(View.VISIBLE);
            tv_ks.setVisibility(View.GONE);
            helper.setText(R.id.tv_jg,danjie.getJg());
            tv_hxjg.setVisibility(View.VISIBLE);
            // The fullwidth ￥ sign goes in front, so hxjg "99" shows as "￥99".
            tv_hxjg.setText("\uffe5"+danjie.getHxjg());

            // Set on every bind in this branch. setFlags replaces the paint's other flags with
            // these two.
            tv_hxjg.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG|Paint.ANTI_ALIAS_FLAG);

        }

        helper.setOnClickListener(R.id.allitem, new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent;
                // lx "1" opens DanjieDetailActivity and "2" opens XilieDetailActivity. Any other
                // value, including null, opens KebaoDetailActivity.
                if("1".equals(danjie.getLx())){
                    intent= new Intent(mContext, DanjieDetailActivity.class);
                }else if("2".equals(danjie.getLx())){
                    intent= new Intent(mContext, XilieDetailActivity.class);
                }else{
                    intent= new Intent(mContext, KebaoDetailActivity.class);

                }
                intent.putExtra("id", danjie.getId());
                mContext.startActivity(intent);
            }
        });

    }
}
