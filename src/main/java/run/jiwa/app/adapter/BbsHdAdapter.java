/*
 * Binds an event card: cover image, title, a status badge, the sj and bm texts, and a tap that
 * opens DWebviewActivity. The web view gets keytype "3" and a page URL built from the event id.
 */
package run.jiwa.app.adapter;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;

import run.jiwa.app.R;
import run.jiwa.app.activity.DWebviewActivity;
import run.jiwa.app.model.BbsHd;
import run.jiwa.app.util.GlideUtil;
import run.jiwa.app.view.CustomShapeImageView;

public class BbsHdAdapter extends BaseQuickAdapter<BbsHd, BaseViewHolder> {
    private ArrayList<BbsHd> bbs;

    public BbsHdAdapter(ArrayList<BbsHd> bbs) {
        super(R.layout.item_activity, bbs);
        this.bbs = bbs;
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, final BbsHd bbs) {
        GlideUtil.loadImage((CustomShapeImageView) baseViewHolder.getView(R.id.image), bbs.getPic());
        baseViewHolder.setText(R.id.tv_title, bbs.getTitle());

        ImageView iv_zt = baseViewHolder.getView(R.id.iv_zt);
        // A zt of "1" shows the img_activity_jxz badge. Any other value, null included, shows
        // img_activity_yjs.
        if ("1".equals(bbs.getZt())) {
            iv_zt.setImageResource(R.mipmap.img_activity_jxz);
        } else {
            iv_zt.setImageResource(R.mipmap.img_activity_yjs);
        }
        baseViewHolder.setText(R.id.tv_sj, bbs.getSj());
        baseViewHolder.setText(R.id.tv_bm, bbs.getBm());
        baseViewHolder.setOnClickListener(R.id.allitem, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent it = new Intent(mContext, DWebviewActivity.class);
                it.putExtra("keytype", "3");
                // The event id is appended to the query string as it is, with no encoding.
                it.putExtra("url", "https://api.service.example/h5/hd_show.html?id=" + bbs.getId());
                mContext.startActivity(it);
            }
        });
    }

}
