/*
 * Backs a ListView menu of Label entries inflated from item_menu. Each entry shows its title, with
 * the count appended when positive. A checked label gets a white background and t_a text; any
 * other gets t_background_new and t_1.
 */
package run.jiwa.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import run.jiwa.app.R;
import run.jiwa.app.model.Label;

public class MenuListAdapter extends BaseAdapter {
    private Context context;
    private List<Label> list;
    private ViewHolder viewHolder;

    public MenuListAdapter(Context context, List<Label> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position itself serves as the id, so ids are not stable when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        // A fresh holder is filled on each call, and its views are looked up again even on a
        // reused view.
        viewHolder = new ViewHolder();
        // A recycled view from the ListView is reused as is; only a null one is inflated.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_menu, null);
        }
        Label label = list.get(position);
        viewHolder.ll_item = view.findViewById(R.id.ll_item);
        viewHolder.text1 = view.findViewById(R.id.textname);
        // For a title "Math" with num 3 this shows "Math(3)"; with num 0 or below it shows just
        // "Math".
        if(label.getNum()>0){
            viewHolder.text1.setText(label.getTitle() + "(" + label.getNum() + ")");
        }else{
            viewHolder.text1.setText(label.getTitle());
        }

        // Both branches set background and text color because a reused view keeps the colors of
        // the label it showed before.
        if (label.isChecked()) {
            viewHolder.ll_item.setBackgroundColor(context.getResources().getColor(R.color.white));
            viewHolder.text1.setTextColor(context.getResources().getColor(R.color.t_a));
        } else {
            viewHolder.ll_item.setBackgroundColor(context.getResources().getColor(R.color.t_background_new));
            viewHolder.text1.setTextColor(context.getResources().getColor(R.color.t_1));
        }
        return view;
    }

    private class ViewHolder {
        LinearLayout ll_item;
        private TextView text1;
    }
}
