package run.jiwa.app.util;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import run.jiwa.app.R;

public class GlideUtil {

    /** A picture by URL or local path, as it is. */
    public static void loadImage(ImageView imageView, String url) {
        Glide.with(imageView.getContext()).load(url).into(imageView);
    }

    /** A user's avatar, cropped to a circle; the default avatar while loading or without one. */
    public static void loadCircleAvatar(ImageView imageView, String url) {
        RequestOptions options = RequestOptions.circleCropTransform()
                .placeholder(R.drawable.img_default_avatar)
                .error(R.drawable.img_default_avatar);
        Glide.with(imageView.getContext()).load(url).apply(options).into(imageView);
    }

    /** A picture cropped to a circle. */
    public static void loadCircleImage(ImageView imageView, String url) {
        Glide.with(imageView.getContext()).load(url).apply(RequestOptions.circleCropTransform()).into(imageView);
    }
}
