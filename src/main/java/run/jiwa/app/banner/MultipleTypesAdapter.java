/*
 * Turns DataBean items into banner pages. getItemViewType reads each item's viewType, and
 * onCreateHolder makes a video player for type 2 and a centre-cropped ImageView for any other
 * type. onBindView then fills whichever holder it gets. The video holder is also stored in the
 * public videoHolder field.
 */
package run.jiwa.app.banner;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.youth.banner.adapter.BannerAdapter;
import com.youth.banner.holder.BannerImageHolder;

import java.util.List;

import run.jiwa.app.util.GlideUtil;
import run.jiwa.app.view.NormalGSYVideoPlayer;

/**
 * Banner of pictures and a video. videoHolder is the holder of the video page once the banner has
 * made it.
 */
public class MultipleTypesAdapter extends BannerAdapter<DataBean, RecyclerView.ViewHolder> {
    private Context context;
    public VideoHolder videoHolder;

    public MultipleTypesAdapter(Context context, List<DataBean> datas) {
        super(datas);
        this.context = context;
    }

    @Override
    public int getItemViewType(int position) {
        // getRealData maps the banner's adapter position to the item in the list, so a looping
        // banner still gets the right type.
        return getRealData(position).viewType;
    }

    @Override
    public RecyclerView.ViewHolder onCreateHolder(ViewGroup parent, int viewType) {
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        if (viewType == 2) {
            NormalGSYVideoPlayer player = new NormalGSYVideoPlayer(context);
            player.setLayoutParams(params);
            // Each new video holder replaces the one stored before, so videoHolder points at the
            // player made last.
            videoHolder = new VideoHolder(player);
            return videoHolder;
        }
        ImageView imageView = new ImageView(context);
        imageView.setLayoutParams(params);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return new BannerImageHolder(imageView);
    }

    @Override
    public void onBindView(RecyclerView.ViewHolder holder, DataBean data, int position, int size) {
        if (holder instanceof VideoHolder) {
            NormalGSYVideoPlayer player = ((VideoHolder) holder).player;
            player.setUp(data.url, true, data.title);
            // A fresh cover view is made on every bind and handed to the player as its thumbnail.
            // It is loaded from defaultImage rather than url.
            ImageView cover = new ImageView(context);
            cover.setScaleType(ImageView.ScaleType.CENTER_CROP);
            GlideUtil.loadImage(cover, data.defaultImage);
            player.setThumbImageView(cover);
        } else {
            GlideUtil.loadImage(((BannerImageHolder) holder).imageView, data.url);
        }
    }
}
