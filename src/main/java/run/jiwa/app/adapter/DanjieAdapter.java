/*
 * Binds a course card: picture, member flag, title, knowledge point, jgtitle and distance. The
 * tv_jg text is always hidden. A tap opens a detail screen chosen by lx and passes the course id.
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

public class DanjieAdapter extends BaseQuickAdapter<Danjie, BaseViewHolder> {
    private ArrayList<Danjie> danjies;

    public DanjieAdapter(ArrayList<Danjie> danjies) {
        super(R.layout.item_danjie, danjies);
        this.danjies = danjies;
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, final Danjie danjie) {
        GlideUtil.loadImage(baseViewHolder.getView(R.id.image), danjie.getPic());
        ImageView flag = baseViewHolder.getView(R.id.iv_flag);
        // Only an hy of exactly "1" shows the member flag. Null or any other value hides it.
        if ("1".equals(danjie.getHy())) {//会员
            flag.setVisibility(View.VISIBLE);
        } else {
            flag.setVisibility(View.GONE);
        }

        baseViewHolder.setText(R.id.title, danjie.getTitle());
        //知识点
        baseViewHolder.setText(R.id.tv_ketitle, danjie.getKtitle());

        TextView tv_jg = baseViewHolder.getView(R.id.tv_jg);
        // Hidden on every bind, so the view stays hidden however the layout declares it.
        tv_jg.setVisibility(View.GONE);

        baseViewHolder.setText(R.id.tv_jgtitle, danjie.getJgtitle());
        baseViewHolder.setText(R.id.tv_juli, danjie.getJuli());

        baseViewHolder.setOnClickListener(R.id.allitem, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //1单节直播  2系列直播  3课包
                Intent it;
                // Any lx other than "1" or "2", null included, opens KebaoDetailActivity.
                // IndexCourseAdapter instead sends unmatched values to XilieDetailActivity.
                if ("1".equals(danjie.getLx())) {
                    it = new Intent(mContext, DanjieDetailActivity.class);
                } else if ("2".equals(danjie.getLx())) {
                    it = new Intent(mContext, XilieDetailActivity.class);
                } else {
                    it = new Intent(mContext, KebaoDetailActivity.class);
                }
                it.putExtra("id", danjie.getId());
                mContext.startActivity(it);
            }
        });


    }

}
