/*
 * Setters only store values; nothing is built until show(). show() clears the frame and stacks a
 * background picture, a ViewPager and a row of dots. Pages are made on demand by makePage, which
 * fills rowCount rows of columnCount equal cells from one running data index. makeItem builds each
 * icon and hands it to the image-text loader. Page changes recolour the dots through selectPoint,
 * and calling show() again rebuilds everything from the current settings.
 */
package run.jiwa.app.gridviewpager;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * Icons in pages of rowCount x columnCount, swiped sideways, with a dot per page below. The setters
 * take dp (text size: sp) and return this; show() builds the pages from the data count.
 */
public class GridViewPager extends FrameLayout {

    public interface BackgroundImageLoaderInterface {
        void setBackgroundImg(ImageView imageView);
    }

    public interface ImageTextLoaderInterface {
        /** textChild is null when no text is shown. */
        void displayImageText(ImageView imageChild, TextView textChild, int position);
    }

    public interface GridItemClickListener {
        void click(int position);
    }

    public interface GridItemLongClickListener {
        void longClick(int position);
    }

    /**
     * Number of items across all pages; positions 0 to dataAllCount - 1 are drawn, and higher
     * cells stay empty.
     */
    private int dataAllCount;
    private int backgroundColor;
    private int verticalSpacing;
    private int pagerMarginTop;
    private int pagerMarginBottom;
    /**
     * Default 50 dp icon size; like the other size fields, it is converted by dp() only when pages
     * are built.
     */
    private int imageWidth = 50;
    private int imageHeight = 50;
    private boolean isShowText = true;
    private int alignContent;
    private int textImgMargin;
    private int textColor = 0xFF333333;
    private int textSize = 12;
    private int rowCount = 1;
    private int columnCount = 4;
    private boolean pageLoop;
    private boolean pointIsShow = true;
    private int pointMarginPage;
    private int pointMarginBottom;
    private int pointChildWidth = 5;
    private int pointChildHeight = 5;
    private int pointChildMargin = 5;
    private boolean pointIsCircle = true;
    private int pointNormalColor = 0xFFCCCCCC;
    private int pointSelectColor = 0xFF333333;
    private BackgroundImageLoaderInterface backgroundImageLoader;
    private ImageTextLoaderInterface imageTextLoader;
    private GridItemClickListener gridItemClickListener;
    private GridItemLongClickListener gridItemLongClickListener;

    /**
     * Holds the dots of the latest show(), whose children selectPoint colours.
     */
    private LinearLayout pointLayout;

    public GridViewPager(Context context) {
        super(context);
    }

    public GridViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GridViewPager setDataAllCount(int dataAllCount) { this.dataAllCount = dataAllCount; return this; }

    public GridViewPager setGridViewPagerBackgroundColor(int color) { this.backgroundColor = color; return this; }

    public GridViewPager setVerticalSpacing(int verticalSpacing) { this.verticalSpacing = verticalSpacing; return this; }

    public GridViewPager setPagerMarginTop(int pagerMarginTop) { this.pagerMarginTop = pagerMarginTop; return this; }

    public GridViewPager setPagerMarginBottom(int pagerMarginBottom) { this.pagerMarginBottom = pagerMarginBottom; return this; }

    public GridViewPager setImageWidth(int imageWidth) { this.imageWidth = imageWidth; return this; }

    public GridViewPager setImageHeight(int imageHeight) { this.imageHeight = imageHeight; return this; }

    public GridViewPager setIsShowText(boolean isShowText) { this.isShowText = isShowText; return this; }

    /** 0 centres each icon in its column; any other value puts it at the column's start. */
    public GridViewPager setAlignContent(int alignContent) { this.alignContent = alignContent; return this; }

    public GridViewPager setTextImgMargin(int textImgMargin) { this.textImgMargin = textImgMargin; return this; }

    public GridViewPager setTextColor(int textColor) { this.textColor = textColor; return this; }

    public GridViewPager setTextSize(int textSize) { this.textSize = textSize; return this; }

    public GridViewPager setRowCount(int rowCount) { this.rowCount = rowCount; return this; }

    public GridViewPager setColumnCount(int columnCount) { this.columnCount = columnCount; return this; }

    /** Swiping past the last page goes on to the first, and back. */
    public GridViewPager setPageLoop(boolean pageLoop) { this.pageLoop = pageLoop; return this; }

    public GridViewPager setPointIsShow(boolean pointIsShow) { this.pointIsShow = pointIsShow; return this; }

    public GridViewPager setPointMarginPage(int pointMarginPage) { this.pointMarginPage = pointMarginPage; return this; }

    public GridViewPager setPointMarginBottom(int pointMarginBottom) { this.pointMarginBottom = pointMarginBottom; return this; }

    public GridViewPager setPointChildWidth(int pointChildWidth) { this.pointChildWidth = pointChildWidth; return this; }

    public GridViewPager setPointChildHeight(int pointChildHeight) { this.pointChildHeight = pointChildHeight; return this; }

    public GridViewPager setPointChildMargin(int pointChildMargin) { this.pointChildMargin = pointChildMargin; return this; }

    public GridViewPager setPointIsCircle(boolean pointIsCircle) { this.pointIsCircle = pointIsCircle; return this; }

    public GridViewPager setPointNormalColor(int pointNormalColor) { this.pointNormalColor = pointNormalColor; return this; }

    public GridViewPager setPointSelectColor(int pointSelectColor) { this.pointSelectColor = pointSelectColor; return this; }

    public GridViewPager setBackgroundImageLoader(BackgroundImageLoaderInterface loader) { this.backgroundImageLoader = loader; return this; }

    public GridViewPager setImageTextLoaderInterface(ImageTextLoaderInterface loader) { this.imageTextLoader = loader; return this; }

    public GridViewPager setGridItemClickListener(GridItemClickListener listener) { this.gridItemClickListener = listener; return this; }

    public GridViewPager setGridItemLongClickListener(GridItemLongClickListener listener) { this.gridItemLongClickListener = listener; return this; }

    private int dp(int value) {
        // applyDimension yields a float that is truncated: 5 dp at density 2.75 is 13.75, so 13
        // px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    public void show() {
        // Clearing first lets show() run again after a setting changes without stacking old views.
        removeAllViews();
        setBackgroundColor(backgroundColor);
        ImageView background = new ImageView(getContext());
        background.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // The background picture goes in first, so the content column added later draws over it.
        addView(background, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        if (backgroundImageLoader != null) {
            backgroundImageLoader.setBackgroundImg(background);
        }

        // max(1, ...) keeps the division from failing when a count is zero. With 2 rows, 4 columns
        // and 13 items, pageSize is 8 and pageCount rounds up to (13 + 7) / 8 = 2; with no items
        // it is 0.
        int pageSize = Math.max(1, rowCount * columnCount);
        final int pageCount = (dataAllCount + pageSize - 1) / pageSize;
        // Looping is only used with at least two pages, since one page has nothing to wrap to.
        final boolean loop = pageLoop && pageCount > 1;

        LinearLayout content = new LinearLayout(getContext());
        content.setOrientation(LinearLayout.VERTICAL);
        addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        ViewPager pager = new ViewPager(getContext()) {
            @Override
            protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
                // the pages' own height, which a ViewPager does not take by itself
                int height = 0;
                // ViewPager keeps only the current page and its neighbours attached, so the height
                // is the tallest of those. Each is measured with unlimited height to get its
                // natural size.
                for (int i = 0; i < getChildCount(); i++) {
                    View child = getChildAt(i);
                    child.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
                    height = Math.max(height, child.getMeasuredHeight());
                }
                // The pager is then measured exactly at that height; with no pages attached it is
                // 0 tall.
                super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
            }
        };
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                // Looping presents a long strip of pageCount * 1000 positions, each of which maps
                // back to a real page by modulo.
                return loop ? pageCount * 1000 : pageCount;
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                return view == object;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                // Positions are only asked for below getCount, which is positive here, so
                // pageCount is at least 1. With 3 pages, position 1501 builds page 1501 % 3 = 1.
                View page = makePage(position % pageCount);
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                // Pages are not reused: a removed page is rebuilt by makePage when it comes back
                // into range.
                container.removeView((View) object);
            }
        });
        content.addView(pager, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        pointLayout = new LinearLayout(getContext());
        pointLayout.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams pointParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        pointParams.topMargin = dp(pointMarginPage);
        pointParams.bottomMargin = dp(pointMarginBottom);
        // The dot row is added even when it holds no dots, so its margins still take space below
        // the pager.
        content.addView(pointLayout, pointParams);
        if (pointIsShow && pageCount > 1) {
            for (int i = 0; i < pageCount; i++) {
                View point = new View(getContext());
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(dp(pointChildWidth), dp(pointChildHeight));
                // Each dot gets half the gap on each side, so neighbouring dots are a full
                // pointChildMargin apart. At density 2, 5 dp gives 5 px per side and 10 px
                // between.
                params.leftMargin = params.rightMargin = dp(pointChildMargin) / 2;
                pointLayout.addView(point, params);
            }
        }
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // The pager's position is reduced to a page index, so the right dot lights up in
                // loop mode too.
                selectPoint(position % pageCount);
            }
        });
        if (loop) {
            // Starting at pageCount * 500, a multiple of pageCount, shows page 0 with 500 rounds
            // of pages to swipe in either direction: with 3 pages, item 1500 of 3000.
            pager.setCurrentItem(pageCount * 500, false);
        }
        // The first dot is coloured directly, since without looping no page change is reported at
        // the start.
        selectPoint(0);
    }

    private void selectPoint(int page) {
        // Every dot gets a new drawable on each call; when no dots were added, the loop does
        // nothing.
        for (int i = 0; i < pointLayout.getChildCount(); i++) {
            GradientDrawable dot = new GradientDrawable();
            dot.setShape(pointIsCircle ? GradientDrawable.OVAL : GradientDrawable.RECTANGLE);
            dot.setColor(i == page ? pointSelectColor : pointNormalColor);
            pointLayout.getChildAt(i).setBackground(dot);
        }
    }

    private View makePage(int page) {
        LinearLayout pageView = new LinearLayout(getContext());
        pageView.setOrientation(LinearLayout.VERTICAL);
        // pagerMarginTop and pagerMarginBottom become padding inside each page, so they count in
        // the height the pager measures.
        pageView.setPadding(0, dp(pagerMarginTop), 0, dp(pagerMarginBottom));
        for (int row = 0; row < rowCount; row++) {
            LinearLayout rowView = new LinearLayout(getContext());
            LinearLayout.LayoutParams rowParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            // verticalSpacing only goes between rows, never above the first.
            rowParams.topMargin = row > 0 ? dp(verticalSpacing) : 0;
            pageView.addView(rowView, rowParams);
            for (int column = 0; column < columnCount; column++) {
                // Items run row by row across a page, then on to the next page. With 2 rows and 4
                // columns, page 1, row 0, column 2 is (1 * 2 + 0) * 4 + 2 = 10.
                int position = (page * rowCount + row) * columnCount + column;
                // Width 0 with weight 1 splits the row into columnCount equal cells.
                LinearLayout.LayoutParams cellParams = new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1);
                if (position < dataAllCount) {
                    rowView.addView(makeItem(position), cellParams);
                } else {
                    // Cells past the data get an empty View, so the last page keeps the same
                    // column widths.
                    rowView.addView(new View(getContext()), cellParams);
                }
            }
        }
        return pageView;
    }

    private View makeItem(final int position) {
        LinearLayout item = new LinearLayout(getContext());
        item.setOrientation(LinearLayout.VERTICAL);
        item.setGravity(alignContent == 0 ? Gravity.CENTER_HORIZONTAL : Gravity.START);
        ImageView image = new ImageView(getContext());
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        item.addView(image, new LinearLayout.LayoutParams(dp(imageWidth), dp(imageHeight)));
        TextView text = null;
        if (isShowText) {
            text = new TextView(getContext());
            text.setTextColor(textColor);
            text.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
            text.setSingleLine();
            LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            textParams.topMargin = dp(textImgMargin);
            item.addView(text, textParams);
        }
        if (imageTextLoader != null) {
            // The loader receives the item's index across all pages, not its place on the page.
            imageTextLoader.displayImageText(image, text, position);
        }
        item.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (gridItemClickListener != null) {
                    // Listeners are read at tap time, so ones set after show() still fire.
                    gridItemClickListener.click(position);
                }
            }
        });
        item.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (gridItemLongClickListener != null) {
                    gridItemLongClickListener.longClick(position);
                }
                // Without a long-click listener the press is left unconsumed, so the touch can
                // still go on to count as a click.
                return gridItemLongClickListener != null;
            }
        });
        return item;
    }
}
