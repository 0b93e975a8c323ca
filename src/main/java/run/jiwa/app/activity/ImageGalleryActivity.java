/*
 * Full-screen image pager. initView reads the url array and the starting index from the intent.
 * onCreate sets the adapter and jumps to that index. The adapter creates an ImageView for each
 * page only when the pager asks for it, loads the url through GlideUtil and removes the view when
 * the page is destroyed.
 */
package run.jiwa.app.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import run.jiwa.app.BaseActivity;
import run.jiwa.app.R;
import run.jiwa.app.util.GlideUtil;

/**
 * Full-screen pictures: swipes through urls starting at position; a tap closes it.
 */
public class ImageGalleryActivity extends BaseActivity {
    @BindView(R.id.viewPager)
    ViewPager viewPager;
    /**
     * The adapter reports urls.length pages, so urls must not be null.
     */
    private String[] urls;
    private int position;

    /**
     * Only urls and position are put into the intent.
     */
    public static void show(Context context, String[] urls, int position, String s, boolean b) {
        Intent intent = new Intent(context, ImageGalleryActivity.class);
        intent.putExtra("urls", urls);
        intent.putExtra("position", position);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_image_gallery);
        super.onCreate(savedInstanceState);
        viewPager.setAdapter(new ImageAdapter());
        // The adapter is set first so that the jump to the start index applies to real pages.
        viewPager.setCurrentItem(position);
    }

    @Override
    protected void initView() {
        urls = mIntent.getStringArrayExtra("urls");
        // position defaults to 0 when the extra is absent.
        position = mIntent.getIntExtra("position", 0);
    }

    private class ImageAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return urls.length;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // The ImageView itself is returned as the page key, so an identity check is enough.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView imageView = new ImageView(mContext);
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            // Here position is the pager's page index, which hides the field of the same name, so
            // each page shows its own url.
            GlideUtil.loadImage(imageView, urls[position]);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            // The view fills the container, and destroyItem later removes this same view.
            container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
