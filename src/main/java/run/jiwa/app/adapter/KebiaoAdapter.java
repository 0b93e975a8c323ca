/*
 * Lists DjPai entries as item_paike rows. The first line shows the time, and the second joins jl
 * and the title with three spaces, so jl "x" and title "y" show as "x   y".
 */
package run.jiwa.app.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import run.jiwa.app.R;
import run.jiwa.app.fragment.KebiaoFragment;
import run.jiwa.app.model.DjPai;

/**
 * 课表 adapter
 */
public class KebiaoAdapter extends BaseQuickAdapter<DjPai, BaseViewHolder> {

    KebiaoFragment fragment;

    public KebiaoAdapter(List<DjPai> list, KebiaoFragment fragment) {
        super(R.layout.item_paike, list);
        this.fragment = fragment;
    }

    @Override
    protected void convert(BaseViewHolder helper, final DjPai item) {

        helper.setText(R.id.tv_1, item.getTime());
        helper.setText(R.id.tv_2,  item.getJl()+"   "+item.getTitle());

        // This list hides the layout's third text line and the operate icon on every row.
        TextView tv_3 = helper.getView(R.id.tv_3);
        tv_3.setVisibility(View.GONE);
        ImageView iv_operate = helper.getView(R.id.iv_operate);
        iv_operate.setVisibility(View.GONE);
    }

}
