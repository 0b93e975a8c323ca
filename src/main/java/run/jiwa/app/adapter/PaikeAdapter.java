package run.jiwa.app.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import run.jiwa.app.R;
import run.jiwa.app.fragment.PaiKeFragment;
import run.jiwa.app.model.DjPai;

public class PaikeAdapter extends BaseQuickAdapter<DjPai, BaseViewHolder> {

    PaiKeFragment fragment;

    public PaikeAdapter(List<DjPai> mList, PaiKeFragment fragment) {
        super(R.layout.item_paike, mList);
        this.fragment = fragment;
    }

    @Override
    protected void convert(BaseViewHolder helper, final DjPai item) {
        helper.setText(R.id.tv_1,item.getTime());
        helper.setText(R.id.tv_2,item.getJl());
        TextView view = helper.getView(R.id.tv_3);
        // tv_3 shows only when jz is "1".
        if("1".equals(item.getJz())){
            view.setVisibility(View.VISIBLE);
        }else{
            view.setVisibility(View.GONE);
        }
        ImageView img_yuyue= helper.getView(R.id.iv_operate);
        // Status "2" shows the booked image, and a tap does nothing, also on a recycled row. Any
        // other status shows the booking image, and a tap asks the fragment to confirm with the
        // item's bid.
        if("2".equals(item.getZt())){
            img_yuyue.setOnClickListener(null);
            img_yuyue.setImageResource(R.mipmap.img_jx_yym);
        }else{
            helper.setOnClickListener(R.id.iv_operate, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    fragment.showConfirmDialog(item.getBid());
                }
            });
            img_yuyue.setImageResource(R.mipmap.img_jx_yuyue);
        }
    }
}
