/*
 * Banner adapter that shows each BannerBean as one picture, loaded through GlideUtil from its pic
 * address; the base BannerImageAdapter supplies the image holders.
 */
package run.jiwa.app.banner;

import com.youth.banner.adapter.BannerImageAdapter;
import com.youth.banner.holder.BannerImageHolder;

import java.util.List;

import run.jiwa.app.http.BannerBean;
import run.jiwa.app.util.GlideUtil;

/** The home page banner: one picture per BannerBean. */
public class ImageAdapter extends BannerImageAdapter<BannerBean> {

    public ImageAdapter(List<BannerBean> datas) {
        super(datas);
    }

    @Override
    public void onBindView(BannerImageHolder holder, BannerBean data, int position, int size) {
        GlideUtil.loadImage(holder.imageView, data.getPic());
    }
}
