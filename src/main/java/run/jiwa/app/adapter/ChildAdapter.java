/*
 * Lists students to choose from in SelectChildActivity. The avatar is picked by gender, and the
 * name colour, notice and member flag are picked from vip, vipok and the type given at
 * construction. Tapping a row passes the student back through SelectChildActivity.setResult,
 * subject to the same membership rule that greys the row.
 */
package run.jiwa.app.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import run.jiwa.app.R;
import run.jiwa.app.activity.SelectChildActivity;
import run.jiwa.app.model.Xs;

public class ChildAdapter extends BaseQuickAdapter<Xs, BaseViewHolder> {

    private String type;

    /**
     * type of "1" turns on member-only selection. Any other value lets every student be chosen.
     */
    public ChildAdapter(List<Xs> datas, String type) {
        super(R.layout.item_child, datas);
        this.type = type;
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, final Xs xs) {
        ImageView avatar = baseViewHolder.getView(R.id.avatar);
        // An xb of "0" gives the female default avatar. Any other value, null included, gives the
        // male one.
        if ("0".equals(xs.getXb())) {
            avatar.setImageResource(R.mipmap.img_avatar_default_female);
        } else {
            avatar.setImageResource(R.mipmap.img_avatar_default_male);
        }

        TextView name = baseViewHolder.getView(R.id.tv_name);
        baseViewHolder.setText(R.id.tv_name, xs.getName());
        TextView notice = baseViewHolder.getView(R.id.tv_notice);
        ImageView flag = baseViewHolder.getView(R.id.iv_flag);

        // Only vip and vipok both "1" show the member flag with the t_1 name colour. Every other
        // combination hides the flag. With type "1", those rows get the t_3 colour and a visible
        // notice. Example: vip "1", vipok "0", type "1" gives a t_3 name, a shown notice, no flag,
        // and a tap that is ignored.
        if ("1".equals(xs.getVip())) {//已购买会员
            if ("1".equals(xs.getVipok())) {
                name.setTextColor(mContext.getResources().getColor(R.color.t_1));
                notice.setVisibility(View.GONE);
                flag.setVisibility(View.VISIBLE);
            } else {
                if ("1".equals(type)) {
                    name.setTextColor(mContext.getResources().getColor(R.color.t_3));
                    notice.setVisibility(View.VISIBLE);
                } else {
                    name.setTextColor(mContext.getResources().getColor(R.color.t_1));
                    notice.setVisibility(View.GONE);
                }
                flag.setVisibility(View.GONE);
            }
        }else {
            if ("1".equals(type)) {
                name.setTextColor(mContext.getResources().getColor(R.color.t_3));
                notice.setVisibility(View.VISIBLE);
            } else {
                name.setTextColor(mContext.getResources().getColor(R.color.t_1));
                notice.setVisibility(View.GONE);
            }
            flag.setVisibility(View.GONE);
        }

        // The cast needs SelectChildActivity as the host. With type "1", rows drawn greyed above
        // pass nothing back, because the same vip and vipok test is applied here.
        baseViewHolder.setOnClickListener(R.id.allitem, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if ("1".equals(type)) {
                    //只有是会员学生可以选择
                    if("1".equals(xs.getVip()) && "1".equals(xs.getVipok())){
                        ((SelectChildActivity) mContext).setResult(xs);
                    }
                } else {
                    ((SelectChildActivity) mContext).setResult(xs);
                }
            }
        });
    }
}
