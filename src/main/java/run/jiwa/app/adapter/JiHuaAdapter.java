/*
 * Binds JiHua items into the item_danjie row layout, filling the picture, flag, title, ktitle, jg,
 * jgtitle and distance from the item. The search list uses the same layout but hides the jg price;
 * this one shows it. Every tap opens XilieDetailActivity with the item's id.
 */
package run.jiwa.app.adapter;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;

import run.jiwa.app.R;
import run.jiwa.app.activity.XilieDetailActivity;
import run.jiwa.app.model.JiHua;
import run.jiwa.app.util.GlideUtil;

public class JiHuaAdapter extends BaseQuickAdapter<JiHua, BaseViewHolder> {

    private ArrayList<JiHua> jiHuas;
    public JiHuaAdapter(ArrayList<JiHua> jiHuas) {
        super(R.layout.item_danjie, jiHuas);
        this.jiHuas =jiHuas;
    }

    @Override
    protected void convert(BaseViewHolder helper, final JiHua jiHua) {

        GlideUtil.loadImage(helper.getView(R.id.image),jiHua.getPic());
        ImageView iv_flag = helper.getView(R.id.iv_flag);
        // "1" shows the flag. The else branch clears it on a reused row.
        if("1".equals(jiHua.getHy())){
            iv_flag.setVisibility(View.VISIBLE);
        }else{
           iv_flag.setVisibility(View.GONE);
        }
       helper.setText(R.id.title,jiHua.getTitle());
       helper.setText(R.id.tv_ketitle,jiHua.getKtitle());
       // jg is written as plain text, with no currency sign added.
       helper.setText(R.id.tv_jg,jiHua.getJg());
       helper.setText(R.id.tv_jgtitle,jiHua.getJgtitle());
       helper.setText(R.id.tv_juli,jiHua.getJuli());

        helper.setOnClickListener(R.id.allitem, new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // There is no lx check here, so every JiHua row goes to the same screen.
                Intent intent = new Intent(mContext, XilieDetailActivity.class);
                intent.putExtra("id", jiHua.getId());
                mContext.startActivity(intent);
            }
        });

    }
}
