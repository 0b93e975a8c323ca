/*
 * Binds one community post per row: avatar, nickname, time, text, picture grid, position, reply
 * count and like count. The host context decides what the row offers. Inside OtherDetailActivity
 * the follow icon is hidden, and the author's own posts get a delete link. Everywhere else,
 * follow, unfollow and like taps go to SearchBbsActivity when it hosts the list, or else to the
 * CommunityItemFragment given at construction. Taps on the row or its pictures open
 * CommunityDetailActivity with the post id. Avatar taps open OtherDetailActivity with the author's
 * uid.
 */
package run.jiwa.app.adapter;

import android.content.Intent;
import android.text.Html;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;

import run.jiwa.app.BaseApplication;
import run.jiwa.app.R;
import run.jiwa.app.activity.CommunityDetailActivity;
import run.jiwa.app.activity.OtherDetailActivity;
import run.jiwa.app.activity.SearchBbsActivity;
import run.jiwa.app.fragment.CommunityItemFragment;
import run.jiwa.app.model.Bbs;
import run.jiwa.app.util.GlideUtil;
import run.jiwa.app.util.LoginUtil;
import run.jiwa.app.view.NoScrollGridView;

public class BbsAdapter extends BaseQuickAdapter<Bbs, BaseViewHolder> {

    private ArrayList<Bbs> bbs;
    /**
     * Receives follow, unfollow and like actions only when the host is neither OtherDetailActivity
     * nor SearchBbsActivity.
     */
    CommunityItemFragment fragment;

    public BbsAdapter(ArrayList<Bbs> bbs, CommunityItemFragment fragment) {
        super(R.layout.item_community, bbs);
        this.bbs = bbs;
        this.fragment = fragment;
    }

    /**
     * Row views are recycled, so every branch below sets both visibility and listeners. This stops
     * a row from keeping the state of the post it showed before.
     */
    @Override
    protected void convert(BaseViewHolder baseViewHolder, final Bbs bbs) {
        GlideUtil.loadCircleAvatar(baseViewHolder.getView(R.id.iv_avatar), bbs.getUphoto());
        baseViewHolder.setText(R.id.nickname, bbs.getNickname());
        baseViewHolder.setText(R.id.tv_time, bbs.getTime());
        ImageView iv_guanzhu = baseViewHolder.getView(R.id.iv_guanzhu);
        TextView tv_delete = baseViewHolder.getView(R.id.tv_delete);
        // Inside OtherDetailActivity, follow is never offered. The delete link shows only when the
        // current user's id equals the post's uid, and a tap hands the post to the activity's
        // notice dialog.
        if(mContext instanceof OtherDetailActivity){
            iv_guanzhu.setVisibility(View.GONE);
            if(BaseApplication.getInstance().getCurrentUser().getId().equals(bbs.getUid())){
                tv_delete.setVisibility(View.VISIBLE);
                tv_delete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ((OtherDetailActivity)mContext).showNoticeDialog(bbs);
                    }
                });
            }else{
                tv_delete.setVisibility(View.GONE);
            }
        }else{
            iv_guanzhu.setVisibility(View.VISIBLE);
            tv_delete.setVisibility(View.GONE);
            // A gz of "0" shows img_guanzhu, and a tap calls gz. Any other value, null included,
            // shows img_yiguanzhu, and a tap calls gzRm. In both cases a logged-out user is sent
            // to login first.
            if ("0".equals(bbs.getGz())) {
                iv_guanzhu.setImageResource(R.mipmap.img_guanzhu);
                baseViewHolder.setOnClickListener(R.id.iv_guanzhu, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (BaseApplication.getInstance().getCurrentUser() == null) {
                            LoginUtil.toLogin(mContext);
                            return;
                        }
                        if (mContext instanceof SearchBbsActivity) {
                            ((SearchBbsActivity) mContext).gz(bbs.getUid(), bbs);
                        } else {
                            fragment.gz(bbs.getUid(), bbs);
                        }
                    }
                });
            } else {
                iv_guanzhu.setImageResource(R.mipmap.img_yiguanzhu);
                baseViewHolder.setOnClickListener(R.id.iv_guanzhu, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (BaseApplication.getInstance().getCurrentUser() == null) {
                            LoginUtil.toLogin(mContext);
                            return;
                        }
                        if (mContext instanceof SearchBbsActivity) {
                            ((SearchBbsActivity) mContext).gzRm(bbs.getUid(), bbs);
                        } else {
                            fragment.gzRm(bbs.getUid(), bbs);
                        }
                    }
                });

            }
        }

        TextView tv_nr = baseViewHolder.getView(R.id.tv_nr);
        // When more is "1", a blue "更多" marker is appended and the whole string goes through
        // Html.fromHtml, so markup inside nr is rendered. Otherwise nr is set as plain text.
        if ("1".equals(bbs.getMore())) {
            tv_nr.setText(Html.fromHtml(bbs.getNr() + "<font color = '#286ce7'>更多</font>"));
        } else {
            tv_nr.setText(bbs.getNr());
        }

        NoScrollGridView gridview = baseViewHolder.getView(R.id.gridview);
        // A new BbsPicAdapter is built on each bind, so the grid always shows the pictures of the
        // post now bound.
        gridview.setAdapter(new BbsPicAdapter(mContext, bbs.getPics()));

        baseViewHolder.setText(R.id.tv_position, bbs.getPosition());
        baseViewHolder.setText(R.id.tv_hf, bbs.getHf());
        ImageView iv_zan_flag = baseViewHolder.getView(R.id.iv_zan_flag);
        // An isz of "1" shows the filled icon, and a tap sends "0". Any other value shows the
        // empty icon, and a tap sends "1". OtherDetailActivity gets the call without the login
        // check that the other hosts go through.
        if ("1".equals(bbs.getIsz())) {
            iv_zan_flag.setImageResource(R.mipmap.img_zan_s);
            baseViewHolder.setOnClickListener(R.id.iv_zan_flag, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mContext instanceof OtherDetailActivity) {
                        ((OtherDetailActivity)mContext).zan("0",bbs);
                    } else {
                        //是否登陆
                        if (BaseApplication.getInstance().getCurrentUser() == null) {
                            LoginUtil.toLogin(mContext);
                            return;
                        }
                        if (mContext instanceof SearchBbsActivity) {
                            ((SearchBbsActivity) mContext).zan("0",bbs);
                        } else {
                            fragment.zan("0",bbs);
                        }
                    }
                }
            });
        } else {
            iv_zan_flag.setImageResource(R.mipmap.img_zan_n);
            baseViewHolder.setOnClickListener(R.id.iv_zan_flag, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mContext instanceof OtherDetailActivity) {
                        ((OtherDetailActivity)mContext).zan("1",bbs);
                    } else {
                        if (BaseApplication.getInstance().getCurrentUser() == null) {
                            LoginUtil.toLogin(mContext);
                            return;
                        }
                        if (mContext instanceof SearchBbsActivity) {
                            ((SearchBbsActivity) mContext).zan("1",bbs);
                        } else {
                            fragment.zan("1",bbs);
                        }
                    }
                }
            });
        }

        baseViewHolder.setText(R.id.tv_zan, bbs.getZ());
        baseViewHolder.setOnClickListener(R.id.allitem, new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent it = new Intent(mContext, CommunityDetailActivity.class);
                it.putExtra("id", bbs.getId());
                mContext.startActivity(it);
            }
        });
        // Taps on a picture in the grid lead to the same detail screen as taps on the row, with
        // the same post id.
        baseViewHolder.setOnItemClickListener(R.id.gridview, new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {

                Intent it = new Intent(mContext, CommunityDetailActivity.class);
                it.putExtra("id", bbs.getId());
                mContext.startActivity(it);
            }
        });
        // Opening the author's profile needs a logged-in user. Without one, LoginUtil.toLogin runs
        // and no profile is opened.
        baseViewHolder.setOnClickListener(R.id.iv_avatar, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (BaseApplication.getInstance().getCurrentUser() == null) {
                    LoginUtil.toLogin(mContext);
                    return;
                }
                Intent it = new Intent(mContext, OtherDetailActivity.class);
                it.putExtra("id", bbs.getUid());
                mContext.startActivity(it);
            }
        });
    }

}
