/*
 * Fills a grid of past search strings, one griditem_search_history cell each. The adapter itself
 * is the click listener for every cell. Each cell carries its string as a view tag. A tap runs
 * startSearch(search, true) on whichever of four search activities is the context.
 */
package run.jiwa.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;

import run.jiwa.app.R;
import run.jiwa.app.ThreeAdapter;
import run.jiwa.app.activity.SearchActivity;
import run.jiwa.app.activity.SearchBbsActivity;
import run.jiwa.app.activity.SearchIndexActivity;
import run.jiwa.app.activity.SearchJgKeActivity;

public class SearchHistoryAdapter extends ThreeAdapter implements View.OnClickListener {

    ArrayList<String> search_strs;

    public SearchHistoryAdapter(Context context, ArrayList<String> search_strs) {
        super(context);
        this.search_strs = search_strs;
    }

    @Override
    public int getCount() {
        // A null list and an empty list both count as zero rows; otherwise the list size is the
        // count.
        return (search_strs==null?0:search_strs.size())==0?0:search_strs.size();
    }

    @Override
    public Object getItem(int position) {
        // Items are not exposed here; the string reaches the click handler through the view tag
        // instead.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public boolean isEmpty() {
        // True for a null list as well as an empty one, matching getCount.
        return (search_strs==null?0:search_strs.size())==0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SearchHistoryAdapter.ViewHolder holder;
        // The holder is stored under TAG_VIEWHOLDER on first inflation, so a recycled view skips
        // the findViewById calls.
        if(convertView == null){
            convertView = LayoutInflater.from(mContext).inflate(R.layout.griditem_search_history,null);
            holder = new SearchHistoryAdapter.ViewHolder();
            findView(convertView,holder);
            convertView.setTag(R.id.TAG_VIEWHOLDER,holder);
        }else {
            holder = (SearchHistoryAdapter.ViewHolder)convertView.getTag(R.id.TAG_VIEWHOLDER);
        }
        setData(holder,search_strs.get(position));
        return convertView;
    }

    private void setData(ViewHolder holder, String value){
        holder.tv_name.setText(value);
        holder.allitem.setOnClickListener(this);
        // The tag is rewritten on each bind, so a recycled cell sends its current string rather
        // than the one it showed before.
        holder.allitem.setTag(R.id.TAG,value);
    }

    private void findView(View convertView, ViewHolder holder){
        holder.allitem = convertView.findViewById(R.id.allitem);
        holder.tv_name = convertView.findViewById(R.id.tv_name);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.allitem:
                String search = (String) v.getTag(R.id.TAG);
                // If the context is none of these four activities, the tap does nothing.
                if(mContext instanceof SearchActivity){
                    ((SearchActivity) mContext).startSearch(search,true);
                }else if(mContext instanceof SearchBbsActivity){
                    ((SearchBbsActivity) mContext).startSearch(search,true);
                }else if(mContext instanceof SearchJgKeActivity){
                    ((SearchJgKeActivity) mContext).startSearch(search,true);
                }else if (mContext instanceof SearchIndexActivity) {
                    ((SearchIndexActivity) mContext).startSearch(search, true);
                }

                break;
        }
    }

    private static class ViewHolder{
        TextView tv_name;
        View allitem;
    }
}
