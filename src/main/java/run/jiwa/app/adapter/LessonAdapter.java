/*
 * Shows KeBao lessons in a RecyclerView as either line rows (item_lesson_1) or grid cells
 * (item_lesson_2). The choice comes from the adapter-wide type field. The constructor or setType
 * sets it, and getItemViewType returns it for every position. onCreateViewHolder then builds a
 * LineHolder or GridHolder to match. onBindViewHolder fills the same fields in both holder types
 * from the item at that position. Tapping a row opens KebaoDetailActivity for that lesson.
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

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import run.jiwa.app.R;
import run.jiwa.app.activity.KebaoDetailActivity;
import run.jiwa.app.model.KeBao;
import run.jiwa.app.util.GlideUtil;

public class LessonAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

    private List<KeBao> list;
    private Context context;
    private    int type;
    /**
     * View type constants matched in onCreateViewHolder; only these two values have a layout
     * there, so type should be one of them.
     */
    private final int Line = 1;
    private final int Grid = 2;


    /**
     * The caller's list is kept by reference, so later changes to it appear once the adapter is
     * notified.
     */
    public LessonAdapter(List<KeBao> list, Context context,int type) {
        this.list = list;
        this.context = context;
        this.type = type;
    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        RecyclerView.ViewHolder holder = null;
        // viewType is the value from getItemViewType, which is the same adapter-wide type for every
        // position.
        switch (viewType){
            // Both layouts must contain every id the matching holder looks up in its constructor.
            case Line:
                View view = LayoutInflater.from(context).inflate(R.layout.item_lesson_1,null);
                holder = new LineHolder(view);
                break;
            case Grid:
                View view2 = LayoutInflater.from(context).inflate(R.layout.item_lesson_2,null);
                holder = new GridHolder(view2);

                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder viewHolder, final int position) {
        // Both branches read the item at this position, and any holder that is not a LineHolder is
        // cast to GridHolder.
        final KeBao keBao = list.get(position);
        if(viewHolder instanceof LineHolder){
            LineHolder holder = (LineHolder) viewHolder;
            GlideUtil.loadImage(holder.image,keBao.getPic());
            // Both branches of the visibility matter because holders are recycled: without GONE, a
            // row that once showed the flag would keep it for an item whose hy is not "1".
            // Comparing from the literal side also treats a null hy as no flag.
            if("1".equals(keBao.getHy())){
                holder.iv_flag.setVisibility(View.VISIBLE);
            }else{
                holder.iv_flag.setVisibility(View.GONE);
            }
            holder.tv_title.setText(keBao.getTitle());
            holder.tv_jg.setText(keBao.getJg());
            // For example, an hxjg of "99" shows as "￥99", drawn struck through by the flags set
            // in the holder.
            holder.tv_hxjg.setText("￥" + keBao.getHxjg());
            holder.tv_jgtitle.setText(keBao.getJgtitle());
            holder.tv_juli.setText(keBao.getJuli());
            // The listener is replaced on every bind, so the captured keBao is the item now at
            // this position; the tap passes its id under the "id" extra.
            holder.allitem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(context, KebaoDetailActivity.class);
                    intent.putExtra("id", keBao.getId());
                    context.startActivity(intent);
                }
            });
        }else{
            GridHolder holder = (GridHolder) viewHolder;
            GlideUtil.loadImage(holder.image,keBao.getPic());
            if("1".equals(keBao.getHy())){
                holder.iv_flag.setVisibility(View.VISIBLE);
            }else{
                holder.iv_flag.setVisibility(View.GONE);
            }
            holder.tv_title.setText(keBao.getTitle());
            holder.tv_jg.setText(keBao.getJg());
            holder.tv_hxjg.setText("￥" + keBao.getHxjg());
            holder.tv_jgtitle.setText(keBao.getJgtitle());
            holder.tv_juli.setText(keBao.getJuli());
            holder.allitem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(context, KebaoDetailActivity.class);
                    intent.putExtra("id", keBao.getId());
                    context.startActivity(intent);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }


    /**
     * item的布局类型
     */
    @Override
    public int getItemViewType(int position) {
        return type;
    }

    /**
     * Only the field changes; rows already bound keep their holder and layout until the
     * RecyclerView rebinds them, for example after notifyDataSetChanged.
     */
    public void setType(int type) {
        this.type = type;
    }

    /**
     * Views of one item_lesson_1 row, looked up once when the holder is created and reused on
     * every bind.
     */
    class LineHolder extends RecyclerView.ViewHolder {

        private ImageView image;
        private ImageView iv_flag;
        private TextView tv_title,tv_jg,tv_hxjg,tv_jgtitle,tv_juli;
        private LinearLayout allitem;

        public LineHolder(@NonNull View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.image);
            iv_flag = itemView.findViewById(R.id.iv_flag);
            tv_title = itemView.findViewById(R.id.tv_title);
            tv_jg = itemView.findViewById(R.id.tv_jg);
            tv_hxjg = itemView.findViewById(R.id.tv_hxjg);
            tv_jgtitle = itemView.findViewById(R.id.tv_jgtitle);
            tv_juli = itemView.findViewById(R.id.tv_juli);

            // setFlags replaces the paint's flags with strike-through plus anti-aliasing; doing it
            // once per holder is enough because the paint stays with the view across binds.
            tv_hxjg.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
            allitem = itemView.findViewById(R.id.allitem);
        }
    }

    /**
     * Same lookups and strike-through setup as LineHolder, for the item_lesson_2 layout.
     */
    class GridHolder extends RecyclerView.ViewHolder {

        private ImageView image;
        private ImageView iv_flag;
        private TextView tv_title,tv_jg,tv_hxjg,tv_jgtitle,tv_juli;
        private LinearLayout allitem;


        public GridHolder(@NonNull View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.image);
            iv_flag = itemView.findViewById(R.id.iv_flag);
            tv_title = itemView.findViewById(R.id.tv_title);
            tv_jg = itemView.findViewById(R.id.tv_jg);
            tv_hxjg = itemView.findViewById(R.id.tv_hxjg);
            tv_jgtitle = itemView.findViewById(R.id.tv_jgtitle);
            tv_juli = itemView.findViewById(R.id.tv_juli);
            tv_hxjg.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
            allitem = itemView.findViewById(R.id.allitem);

        }
    }
}
