/*
 * Lists AMap PoiItem search results by title in item_select_loc rows. Tapping a row hands that
 * PoiItem to SelectLocationActivity.setResult, so the adapter works only when that activity is its
 * context.
 */
package run.jiwa.app.adapter;

import android.view.View;

import com.amap.api.services.core.PoiItem;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import run.jiwa.app.R;
import run.jiwa.app.activity.SelectLocationActivity;

public class SelectLocAdapter extends BaseQuickAdapter<PoiItem, BaseViewHolder> {

    private List<PoiItem> items;

    public SelectLocAdapter(List<PoiItem> list) {
        super(R.layout.item_select_loc,list);
        this.items=list;
    }

    @Override
    protected void convert(BaseViewHolder helper, final PoiItem item) {
        helper.setText(R.id.tv_name,item.getTitle());
        helper.setOnClickListener(R.id.allitem, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((SelectLocationActivity)mContext).setResult(item);
            }
        });
    }
}
