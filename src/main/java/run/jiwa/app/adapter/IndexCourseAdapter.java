/*
 * Builds the same course card as DanjieAdapter, on the item_danjie layout, for a plain
 * ThreeAdapter-backed view. Views are recycled through a ViewHolder under TAG_VIEWHOLDER. Each
 * bind stores its Danjie as a tag on allitem, and this one adapter instance is the click listener
 * for every row. onClick reads the tag back to pick the detail screen, so the tag must be set on
 * every bind for a recycled row to open the right course.
 */
package run.jiwa.app.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import run.jiwa.app.R;
import run.jiwa.app.ThreeAdapter;
import run.jiwa.app.activity.DanjieDetailActivity;
import run.jiwa.app.activity.KebaoDetailActivity;
import run.jiwa.app.activity.XilieDetailActivity;
import run.jiwa.app.model.Danjie;
import run.jiwa.app.util.GlideUtil;

public class IndexCourseAdapter extends ThreeAdapter implements View.OnClickListener {
    private List<Danjie> courses;

    /**
     * courses must not be null, because getCount and getView call into it without a check.
     */
    public IndexCourseAdapter(Context context, List<Danjie> courses) {
        super(context);
        this.courses = courses;
    }

    @Override
    public void onClick(View v) {
        // allitem is the only view given this listener, so it is the only case handled.
        switch (v.getId()) {
            case R.id.allitem:
                // setData sets this tag on every bind, so on a recycled row it holds the course
                // now shown.
                Danjie course = (Danjie) v.getTag(R.id.TAG);
                //1单节直播  2系列直播  3课包
                Intent it;
                // lx "1" opens DanjieDetailActivity and "3" KebaoDetailActivity. Every other value,
                // null included, opens XilieDetailActivity.
                if ("1".equals(course.getLx())) {
                    it = new Intent(mContext, DanjieDetailActivity.class);
                } else if ("3".equals(course.getLx())) {
                    it = new Intent(mContext, KebaoDetailActivity.class);
                } else {
                    it = new Intent(mContext, XilieDetailActivity.class);
                }
                it.putExtra("id", course.getId());
                mContext.startActivity(it);
                break;
        }
    }

    @Override
    public int getCount() {
        return courses.size();
    }

    @Override
    public Object getItem(int position) {
        // Neither getItem nor getItemId is used to identify rows here. The course travels on the
        // view tag.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        // The holder's views are looked up once for each inflated view. Recycled views get them
        // back from the tag and skip findViewById.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_danjie, null);
            viewHolder = new ViewHolder();
            findView(convertView, viewHolder);
            convertView.setTag(R.id.TAG_VIEWHOLDER, viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag(R.id.TAG_VIEWHOLDER);
        }
        setData(viewHolder, courses.get(position));
        return convertView;
    }

    private void setData(ViewHolder holder, Danjie danjie) {
        GlideUtil.loadImage(holder.image, danjie.getPic());

        if ("1".equals(danjie.getHy())) {//会员
            holder.iv_flag.setVisibility(View.VISIBLE);
        } else {
            holder.iv_flag.setVisibility(View.GONE);
        }
        holder.title.setText(danjie.getTitle());

        holder.tv_ketitle.setText(danjie.getKtitle());

        // tv_jg and tv_juli are hidden on every bind. DanjieAdapter, by contrast, fills and shows
        // the distance.
        holder.tv_jg.setVisibility(View.GONE);

        holder.tv_jgtitle.setText(danjie.getJgtitle());

        holder.tv_juli.setVisibility(View.GONE);

        // All rows share this one listener. The tag set next is the only thing that tells them
        // apart in onClick.
        holder.allitem.setOnClickListener(this);
        holder.allitem.setTag(R.id.TAG, danjie);
    }

    private void findView(View convertView, ViewHolder viewHolder) {
        viewHolder.allitem = convertView.findViewById(R.id.allitem);

        viewHolder.image = convertView.findViewById(R.id.image);
        viewHolder.iv_flag = convertView.findViewById(R.id.iv_flag);
        viewHolder.title = convertView.findViewById(R.id.title);
        viewHolder.tv_ketitle = convertView.findViewById(R.id.tv_ketitle);
        viewHolder.tv_jg = convertView.findViewById(R.id.tv_jg);
        viewHolder.tv_jgtitle = convertView.findViewById(R.id.tv_jgtitle);
        viewHolder.tv_juli = convertView.findViewById(R.id.tv_juli);
    }

    private static class ViewHolder {
        View allitem;
        //图片
        ImageView image;
        ImageView iv_flag;
        //标题
        TextView title;
        //知识点
        TextView tv_ketitle;
        TextView tv_jg;
        TextView tv_jgtitle;
        //距离
        TextView tv_juli;
    }
}
