/*
 * Binds Pl comments inside CommunityDetailActivity. Each row shows avatar, nickname, time, a like
 * icon, the comment text and its replies. The actions are liking, replying, the operate dialog and
 * opening the author's profile. They read the current user from BaseApplication and send a
 * signed-out user to LoginUtil.toLogin instead. Like and dialog actions cast mContext to
 * CommunityDetailActivity, so they work only when that activity is the adapter's context.
 */
package run.jiwa.app.adapter;

import android.content.Intent;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pelvelor.frameWork.util.ThreeBaseUtil;

import java.util.ArrayList;

import run.jiwa.app.BaseApplication;
import run.jiwa.app.R;
import run.jiwa.app.activity.CommunityDetailActivity;
import run.jiwa.app.activity.OtherDetailActivity;
import run.jiwa.app.model.Pl;
import run.jiwa.app.model.User;
import run.jiwa.app.util.GlideUtil;
import run.jiwa.app.util.LoginUtil;

public class PlAdapter extends BaseQuickAdapter<Pl, BaseViewHolder> {

    private ArrayList<Pl> pls;

    public PlAdapter(ArrayList<Pl> mList) {
        super(R.layout.item_comment, mList);
        this.pls=mList;
    }

    @Override
    protected void convert(BaseViewHolder helper, final Pl item) {
        GlideUtil.loadCircleAvatar(helper.getView(R.id.iv_uphoto),item.getUphoto());
        helper.setText(R.id.nickname,item.getNickname());
        helper.setText(R.id.tv_time,item.getTime());
        final ImageView imgZan = helper.getView(R.id.iv_zan_flag);
        // An isz of "1" shows the liked icon, and a tap calls bbsPlz with "0". Any other value,
        // null included, shows the unliked icon, and a tap calls bbsPlz with "1". The first
        // argument is thus the opposite of the current flag.
        if ("1".equals(item.getIsz())) {
            imgZan.setImageResource(R.mipmap.img_zan_s);
            helper.setOnClickListener(R.id.iv_zan_flag, new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    User user = BaseApplication.getInstance().getCurrentUser();
                    if(user==null){
                        LoginUtil.toLogin(mContext);
                        return;
                    }
                    ((CommunityDetailActivity) mContext).bbsPlz("0", item);
                }
            });
        } else {
            imgZan.setImageResource(R.mipmap.img_zan_n);
            helper.setOnClickListener(R.id.iv_zan_flag, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    User user = BaseApplication.getInstance().getCurrentUser();
                    if(user==null){
                        LoginUtil.toLogin(mContext);
                        return;
                    }
                    ((CommunityDetailActivity) mContext).bbsPlz("1", item);
                }
            });
        }
        helper.setText(R.id.tv_nr,item.getNr());

        LinearLayout llHf = helper.getView(R.id.ll_hf);
        // getHf is read without a null check, so a Pl needs a reply list, even if empty.
        if (item.getHf().size() > 0) {
            llHf.setVisibility(View.VISIBLE);
            // Clearing first is needed because a recycled row still holds the reply views of the
            // comment it showed before.
            llHf.removeAllViews();
            for (Pl.HfBean h : item.getHf()) {
                View v = LayoutInflater.from(mContext).inflate(R.layout.item_comment_reply, null);
                TextView tvNr = v.findViewById(R.id.tv_nr);
                // With no target nickname a reply reads "A:text"; otherwise "A回复B:text", for
                // example author A, target B and text "hi" give "A回复B:hi". The names are colored
                // #333333 through Html.fromHtml.
                if (ThreeBaseUtil.isNull(h.getH_nickname())) {
                    tvNr.setText(Html.fromHtml("<font color = '#333333'>" + h.getNickname() + "</font>:" + h.getNr()));
                } else {
                    tvNr.setText(Html.fromHtml("<font color = '#333333'>" + h.getNickname() + "</font>回复<font color = '#333333'>" + h.getH_nickname() + "</font>:" + h.getNr()));
                }
                // On a long press, the reply's author gets showOperateDialog and anyone else gets
                // showReplyDialog. Both are called with a null comment and the reply.
                tvNr.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View view) {
                        User user = BaseApplication.getInstance().getCurrentUser();
                        if(user==null){
                            LoginUtil.toLogin(mContext);
                        }else{
                            if(user!=null&&user.getId().equals(h.getUid())){
                                ((CommunityDetailActivity) mContext).showOperateDialog(null, h);
                            }else{
                                ((CommunityDetailActivity) mContext).showReplyDialog(null, h);
                            }
                        }
                        // Returning false reports the long press as not consumed.
                        return false;
                    }
                });

                llHf.addView(v);
            }
        } else {
            llHf.setVisibility(View.GONE);
        }

        // Opens OtherDetailActivity with the comment author's uid under the "id" extra, once a
        // user is signed in.
        helper.setOnClickListener(R.id.iv_uphoto, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                User user = BaseApplication.getInstance().getCurrentUser();
                if(user==null){
                    LoginUtil.toLogin(mContext);
                }else{
                    Intent intent = new Intent(mContext, OtherDetailActivity.class);
                    intent.putExtra("id", item.getUid());
                    mContext.startActivity(intent);
                }
            }
        });

        // Mirrors the reply handler with the roles swapped: the comment is passed and the reply
        // argument is null. Its author gets showOperateDialog, and anyone else gets
        // showReplyDialog.
        helper.setOnLongClickListener(R.id.tv_nr, new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                User user = BaseApplication.getInstance().getCurrentUser();
                if(user==null){
                    LoginUtil.toLogin(mContext);
                }else{
                    if(user!=null&&user.getId().equals(item.getUid())){
                        ((CommunityDetailActivity) mContext).showOperateDialog(item, null);
                    }else{
                        ((CommunityDetailActivity) mContext).showReplyDialog(item, null);
                    }
                }
                return false;
            }
        });
    }
}
