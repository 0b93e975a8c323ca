/*
 * Binds a list of KeBao items into rows for an AdapterView-style list. getView inflates
 * item_index_kebao only when there is no row to reuse, caches the row's child views in a
 * ViewHolder stored under the TAG_VIEWHOLDER tag, then setData fills that holder from the item at
 * the position. Tapping a row opens KebaoDetailActivity with the item's id. The list is kept by
 * reference, so getCount and getView always read its current contents.
 */
package run.jiwa.app.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import run.jiwa.app.R;
import run.jiwa.app.ThreeAdapter;
import run.jiwa.app.activity.KebaoDetailActivity;
import run.jiwa.app.model.KeBao;
import run.jiwa.app.util.GlideUtil;

public class IndexKebaoAdapter extends ThreeAdapter implements View.OnClickListener {

    /**
     * Read on every getCount and getView call, so it must not be null.
     */
    private List<KeBao> keBaos;

    public IndexKebaoAdapter(Context context, List<KeBao> keBaos) {
        super(context);
        this.keBaos=keBaos;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            default:
                break;
        }
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public int getCount() {
        return keBaos.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        // A null convertView means there is no row to reuse, so a new one is inflated and its
        // children are looked up once. Otherwise the holder stored earlier is fetched from the
        // tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_index_kebao, null);
            holder = new ViewHolder();
            findView(convertView, holder);
            convertView.setTag(R.id.TAG_VIEWHOLDER, holder);
        } else {
            holder = (ViewHolder) convertView.getTag(R.id.TAG_VIEWHOLDER);
        }

        // Each bind rewrites every field and the click listener, so a reused row never keeps the
        // previous item's values.
        setData(holder, keBaos.get(position));


        return convertView;

    }

    private void setData(ViewHolder holder, KeBao keBao) {

        GlideUtil.loadImage(holder.image,keBao.getPic());
        // Only the exact string "1" shows the flag, and null or any other value hides it. Both
        // branches set visibility because the row may be a reused one.
        if("1".equals(keBao.getHy())){
            holder.iv_flag.setVisibility(View.VISIBLE);
        }else{
            holder.iv_flag.setVisibility(View.GONE);
        }
        holder.tv_title.setText(keBao.getTitle());
        holder.tv_jg.setText(keBao.getJg());
        // hxjg gets the fullwidth ￥ sign in front, while jg is shown as given.
        holder.tv_hxjg.setText("\uffe5"+keBao.getHxjg());
        holder.tv_jgtitle.setText(keBao.getJgtitle());
        // This list always hides the distance field.
        holder.tv_juli.setVisibility(View.GONE);
        // A new listener is made on each bind and holds this item, so a reused row opens the item
        // it now shows.
        holder.allitem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(mContext, KebaoDetailActivity.class);
                intent.putExtra("id", keBao.getId());
                mContext.startActivity(intent);
            }
        });
    }

    private void findView(View view, ViewHolder holder) {

        holder.image = view.findViewById(R.id.image);
        holder.iv_flag= view.findViewById(R.id.iv_flag);
        holder.tv_title= view.findViewById(R.id.tv_title);
        holder.tv_jg= view.findViewById(R.id.tv_jg);
        holder.tv_hxjg= view.findViewById(R.id.tv_hxjg);
        holder.tv_jgtitle= view.findViewById(R.id.tv_jgtitle);
        holder.tv_juli= view.findViewById(R.id.tv_juli);

        // Set once per inflated row, because the paint flags stay on the TextView across rebinds.
        // setFlags replaces all of the paint's existing flags with these two.
        holder.tv_hxjg.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG|Paint.ANTI_ALIAS_FLAG); //中划线
        holder.allitem= view.findViewById(R.id.allitem);
    }

    private static class ViewHolder {
        private ImageView image;

        private ImageView iv_flag;
        private TextView tv_title;
        private TextView tv_jg;
        private TextView tv_hxjg;
        private TextView tv_jgtitle;
        private TextView tv_juli;

        private LinearLayout allitem;
    }

}
