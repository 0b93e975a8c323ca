/*
 * Renders search results as item_danjie rows through BaseQuickAdapter, which calls convert for
 * each shown Danjie with a reused helper. Each row shows the picture, flag, titles, jgtitle and
 * distance, and hides the tv_jg field. Tapping the row picks the detail screen from the item's lx
 * value and passes the item's id.
 */
package run.jiwa.app.adapter;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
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

/**
 * 搜索结果Adapter
 *
 */
public class IndexSearchAdapter extends BaseQuickAdapter<Danjie, BaseViewHolder> {

    private ArrayList<Danjie> danjies;
    public IndexSearchAdapter(ArrayList<Danjie> danjies) {
        super(R.layout.item_danjie, danjies);
        this.danjies=danjies;
    }

    @Override
    protected void convert(BaseViewHolder helper, final Danjie danjie) {

        GlideUtil.loadImage(helper.getView(R.id.image),danjie.getPic());
        ImageView iv_flag = helper.getView(R.id.iv_flag);
        // Only "1" shows the flag. The else branch clears it on a reused row.
        if("1".equals(danjie.getHy())){
            iv_flag.setVisibility(View.VISIBLE);
        }else{
           iv_flag.setVisibility(View.GONE);
        }
       helper.setText(R.id.title,danjie.getTitle());
       helper.setText(R.id.tv_ketitle,danjie.getKtitle());
        TextView tv_jg= helper.getView(R.id.tv_jg);
        // The item_danjie layout is shared, and search results hide its tv_jg field.
        tv_jg.setVisibility(View.GONE);
       helper.setText(R.id.tv_jgtitle,danjie.getJgtitle());
       helper.setText(R.id.tv_juli,danjie.getJuli());

        helper.setOnClickListener(R.id.allitem, new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent;
                // lx "1" opens DanjieDetailActivity and "2" opens XilieDetailActivity. Anything
                // else, including null, opens KebaoDetailActivity, so lx "3" goes to
                // KebaoDetailActivity.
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
