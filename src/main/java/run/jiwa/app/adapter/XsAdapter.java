/*
 * Lists Xs items in item_xs rows through BaseQuickAdapter, which inflates each row and calls
 * convert for every bound position.
 */
package run.jiwa.app.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;

import run.jiwa.app.R;
import run.jiwa.app.model.Xs;

public class XsAdapter extends BaseQuickAdapter<Xs, BaseViewHolder> {

    private ArrayList<Xs> xses;

    public XsAdapter(ArrayList<Xs> mList) {
        super(R.layout.item_xs, mList);
    }

    @Override
    protected void convert(BaseViewHolder helper, Xs item) {
        ImageView img_avatar = helper.getView(R.id.avatar);
    }
}
