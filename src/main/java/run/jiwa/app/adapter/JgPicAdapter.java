/*
 * Feeds a picture grid from a list of PicsBean and shows at most three cells. The constructor
 * works out one cell size from the screen width. findView applies that size to each newly inflated
 * cell's image, and setData then loads the picture URL into it. Cells are reused through a
 * ViewHolder kept under the TAG_VIEWHOLDER tag.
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

/**
 * 图片网格Adapter，最多显示3张
 *
 */
public class JgPicAdapter extends ThreeAdapter implements View.OnClickListener {

    private List<PicsBean> pics;
    private int image_width;
    private int image_height;

    public JgPicAdapter(Context context, List<PicsBean> pics) {
        super(context);
        this.pics=pics;

        // The screen width minus dip2px of 54 is split into three equal cells. For example, if
        // that takes 162px from a 1080px width, each cell is (1080 - 162) / 3 = 306px wide.
        image_width=(ThreeWindowSize.getWidth(context)-BaseUtil.dip2px(context,54.0F))/3;
        // Height is 66% of the width, using integer math: 306 * 66 / 100 = 201.
        image_height=image_width*66/100;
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

        // A null list counts as zero. More than three items are cut to three, so 5 pictures give 3
        // cells and 2 pictures give 2.
        int count = pics==null? 0 : pics.size();
        if(count>3){
            return 3;
        }else{
            return count==0 ? 0 : pics.size();
        }

    }

    @Override
    public boolean isEmpty() {
        // A null list and an empty list both count as empty.
        return (pics==null? 0 : pics.size())==0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        if(isEmpty()){
            return getEmptyView(parent);
        }

        ViewHolder holder;
        // Only new cells reach findView, so the size is applied once per inflated cell, and reused
        // cells keep it.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.griditem_image, null);
            holder = new ViewHolder();
            findView(convertView, holder);
            convertView.setTag(R.id.TAG_VIEWHOLDER, holder);
        } else {
            holder = (ViewHolder) convertView.getTag(R.id.TAG_VIEWHOLDER);
        }

        setData(holder,position, pics.get(position));


        return convertView;

    }

    private void setData(ViewHolder holder, int position, PicsBean picsBean) {

        GlideUtil.loadImage(holder.image,picsBean.getPic());

    }

    private void findView(View view, ViewHolder holder) {
        holder.image = view.findViewById(R.id.image);
        // This cast needs the image's parent in griditem_image to be a LinearLayout.
        LinearLayout.LayoutParams layoutParams= (LinearLayout.LayoutParams) holder.image.getLayoutParams();
        layoutParams.height=image_height;
        layoutParams.width=image_width;
        holder.image.setLayoutParams(layoutParams);
    }

    private static class ViewHolder {
                 CustomShapeImageView image;
    }

}
