/*
 * Supplies the picture cells for a post's grid. Each cell is a square one third of the window
 * width after 34dp is taken off, and its picture is loaded through GlideUtil. Views are recycled
 * through a ViewHolder stored under TAG_VIEWHOLDER, so cell sizing runs only once for each newly
 * inflated view.
 */
package run.jiwa.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.pelvelor.frameWork.util.ThreeWindowSize;

import java.util.List;

import run.jiwa.app.BaseUtil;
import run.jiwa.app.R;
import run.jiwa.app.ThreeAdapter;
import run.jiwa.app.model.PicsBean;
import run.jiwa.app.util.GlideUtil;
import run.jiwa.app.view.CustomShapeImageView;

public class BbsPicAdapter extends ThreeAdapter implements View.OnClickListener {
    private List<PicsBean> pics;
    private int image_width;
    private int image_height;

    public BbsPicAdapter(Context context, List<PicsBean> pics) {
        super(context);
        this.pics = pics;
        // Example: on a 1080-pixel-wide window where dip2px(34) gives 102, each cell is (1080 -
        // 102) / 3 = 326 pixels. Integer division drops any remainder. The height is set to the
        // same value to keep cells square.
        image_width = (ThreeWindowSize.getWidth(context) - BaseUtil.dip2px(context, 34)) / 3;
        image_height = image_width;
    }

    @Override
    public int getCount() {
        // A null list and an empty list both count as 0 items. Otherwise the count is the list
        // size.
        int mCount = pics == null ? 0 : pics.size();
        return mCount == 0 ? 0 : pics.size();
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
    public boolean isEmpty() {
        int mCount = pics == null ? 0 : pics.size();
        return mCount == 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // With no pictures, the cell comes from ThreeAdapter's getEmptyView, and pics is never
        // indexed.
        if (isEmpty()) {
            return getEmptyView(parent);
        }
        ViewHolder viewHolder = null;
        // A fresh view is inflated, sized and tagged with its holder. A recycled view reuses the
        // holder and keeps the size it already has.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.griditem_image, null);
            viewHolder = new ViewHolder();
            findView(convertView, viewHolder);
            convertView.setTag(R.id.TAG_VIEWHOLDER, viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag(R.id.TAG_VIEWHOLDER);
        }
        setData(viewHolder, position, pics.get(position));
        return convertView;
    }

    private void setData(ViewHolder holder, int position, PicsBean bean) {
        GlideUtil.loadImage(holder.image, bean.getPic());
    }

    private void findView(View convertView, ViewHolder viewHolder) {
        viewHolder.image = convertView.findViewById(R.id.image);
        // The cast needs the image's parent in griditem_image to be a LinearLayout. Any other
        // parent type throws ClassCastException here.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) viewHolder.image.getLayoutParams();
        layoutParams.height = image_height;
        layoutParams.width = image_width;
        viewHolder.image.setLayoutParams(layoutParams);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

        }
    }

    private static class ViewHolder {
        CustomShapeImageView image;
    }
}
