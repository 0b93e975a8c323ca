/*
 * Lists the users in a ZList with their round avatar, nickname and a follow button. A signed-out
 * tap goes to LoginUtil.toLogin. Otherwise follow requests go to ZanListActivity, which must be
 * the context for the cast to work.
 */
package run.jiwa.app.adapter;

import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import run.jiwa.app.BaseApplication;
import run.jiwa.app.R;
import run.jiwa.app.activity.ZanListActivity;
import run.jiwa.app.model.User;
import run.jiwa.app.model.ZList;
import run.jiwa.app.util.GlideUtil;
import run.jiwa.app.util.LoginUtil;

public class ZanAdapter extends BaseQuickAdapter<ZList, BaseViewHolder> {

    public ZanAdapter(List<ZList> mList) {
        super(R.layout.item_zan, mList);
    }

    @Override
    protected void convert(BaseViewHolder helper, final ZList item) {
        GlideUtil.loadCircleAvatar(helper.getView(R.id.iv_avatar), item.getUphoto());
        helper.setText(R.id.nickname, item.getNickname());

        ImageView imgGz = helper.getView(R.id.iv_guanzhu);
        // Only an exact "0" counts as not followed; any other value, null included, shows the
        // followed image.
        if ("0".equals(item.getGz())) {
            imgGz.setImageResource(R.mipmap.img_guanzhu);
            // A tap here asks ZanListActivity.gz to follow this user.
            helper.setOnClickListener(R.id.iv_guanzhu, new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    User user = BaseApplication.getInstance().getCurrentUser();
                    if(user==null){
                        LoginUtil.toLogin(mContext);
                        return;
                    }

                    ((ZanListActivity) mContext).gz(item);
                }
            });
        } else {
            imgGz.setImageResource(R.mipmap.img_yiguanzhu);
            // The listener is replaced on each bind, so a recycled row never keeps the follow
            // action of its previous item. A tap here calls gzRm to unfollow.
            helper.setOnClickListener(R.id.iv_guanzhu, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    User user = BaseApplication.getInstance().getCurrentUser();
                    if(user==null){
                        LoginUtil.toLogin(mContext);
                        return;
                    }
                    ((ZanListActivity) mContext).gzRm(item);
                }
            });
        }
    }
}
