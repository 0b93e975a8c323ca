/*
 * Shows PicsBean pictures in item_mdhj rows through BaseQuickAdapter. Tapping a row opens
 * ImageGalleryActivity over every picture in the list at the tapped row's index.
 */
package run.jiwa.app.adapter;

import android.view.View;
import android.widget.LinearLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import run.jiwa.app.R;
import run.jiwa.app.activity.ImageGalleryActivity;
import run.jiwa.app.model.PicsBean;
import run.jiwa.app.util.GlideUtil;
import run.jiwa.app.view.CustomShapeImageView;

public class Mdhjdapter extends BaseQuickAdapter<PicsBean, BaseViewHolder> {

    private List<PicsBean> pics;

    public Mdhjdapter(List<PicsBean> mList) {
        super(R.layout.item_mdhj, mList);
        this.pics=mList;
    }

    @Override
    protected void convert(final BaseViewHolder helper, PicsBean item) {
        GlideUtil.loadImage((CustomShapeImageView)helper.getView(R.id.image),item.getPic());
        LinearLayout linearLayout = helper.getView(R.id.allitem);
        helper.setOnClickListener(R.id.allitem, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Read at click time, not at bind time, so the index matches where the row sits
                // now.
                int layoutPosition = helper.getLayoutPosition();
                // Rebuilt on each tap from the list held since construction, so the gallery sees
                // its current contents in list order.
                String[] urls = new String[pics.size()];
                for (int i = 0; i < urls.length; i++) {
                    urls[i] = pics.get(i).getPic();
                }
                ImageGalleryActivity.show(mContext, urls, layoutPosition,"", true);
            }
        });
    }
}
