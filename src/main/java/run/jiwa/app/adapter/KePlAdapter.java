/*
 * Shows course comments in item_ke_pl rows: round avatar, nickname, time, a display-only star
 * rating from zf, the text, and a grid of attached pictures filled by BbsPicAdapter. Tapping a
 * picture opens ImageGalleryActivity with all of that comment's picture URLs, starting at the
 * tapped one. Tapping the avatar opens the commenter's OtherDetailActivity page, or the login flow
 * when no user is signed in.
 */
package run.jiwa.app.adapter;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;

import run.jiwa.app.BaseApplication;
import run.jiwa.app.R;
import run.jiwa.app.activity.ImageGalleryActivity;
import run.jiwa.app.activity.OtherDetailActivity;
import run.jiwa.app.model.KePiList;
import run.jiwa.app.ratingbar.BaseRatingBar;
import run.jiwa.app.util.GlideUtil;
import run.jiwa.app.util.LoginUtil;
import run.jiwa.app.view.NoScrollGridView;

/**
 * 课程评论 Adapter
 *
 */
public class KePlAdapter extends BaseQuickAdapter<KePiList, BaseViewHolder> {


    private ArrayList<KePiList> piLists;

    public KePlAdapter(ArrayList<KePiList> piLists) {
        super(R.layout.item_ke_pl, piLists);
        this.piLists=piLists;
    }

    @Override
    protected void convert(BaseViewHolder helper,final KePiList pi) {

        ImageView iv_avatar= helper.getView(R.id.iv_avatar);
        GlideUtil.loadCircleAvatar(iv_avatar,pi.getPhoto());
        helper.setText(R.id.nickname, pi.getNickname());

        helper.setText(R.id.tv_time,pi.getTime());
        BaseRatingBar iv_xj= helper.getView(R.id.ratingbar);
        // zf goes through Float.valueOf. The bar is then made non-clickable and non-scrollable, so
        // it only displays the score.
        iv_xj.setRating(Float.valueOf(pi.getZf()));
        iv_xj.setClickable(false);
        iv_xj.setScrollable(false);
        helper.setText(R.id.tv_nr,pi.getNr());

        NoScrollGridView gridView= helper.getView(R.id.gridview);
        gridView.setAdapter(new BbsPicAdapter(mContext, pi.getPics()));

        // A listener is set for each row, so the gallery gets this comment's own pictures.
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The URL array is built at tap time from getPics in list order, and the grid
                // position is used as the start index into it. For example, tapping the second
                // cell opens the gallery at index 1.
                String[] imgs = new String[pi.getPics().size()];
                for (int i = 0; i < imgs.length; i++) {
                    imgs[i] = pi.getPics().get(i).getPic();
                }

                ImageGalleryActivity.show(mContext,imgs,position,"",true);
            }
        });

        iv_avatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // When getCurrentUser() returns null, the tap goes to login instead of the
                // profile.
                if (BaseApplication.getInstance().getCurrentUser() == null) {
                    LoginUtil.toLogin(mContext);
                }else{
                    Intent intent = new Intent(mContext, OtherDetailActivity.class);
                    intent.putExtra("id", pi.getUid());
                    mContext.startActivity(intent);
                }

            }
        });


    }
}
