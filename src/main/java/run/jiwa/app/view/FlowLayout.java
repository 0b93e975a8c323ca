/*
 * Lays out children left to right in rows that wrap at the available width, with a 5dp gap across
 * and between rows; measure and layout share one walk, place, so the reported height matches where
 * children end up. setUrls appends 30dp avatar views, so clear() must run first to replace them.
 * With the flag set, the first child that doesn't fit ends the visible row, and it and every later
 * child get an empty frame.
 */
package run.jiwa.app.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.List;

import run.jiwa.app.util.GlideUtil;

/**
 * Row of round avatars (the users who liked a post), wrapped into lines. With the flag set only
 * the first line is shown.
 */
public class FlowLayout extends ViewGroup {
    private boolean flag;

    public FlowLayout(Context context) {
        super(context);
    }

    public FlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setFlag(boolean flag) {
        this.flag = flag;
        requestLayout();
    }

    public void clear() {
        removeAllViews();
    }

    public void setUrls(List<String> urls) {
        int size = dp(30);
        for (String url : urls) {
            ImageView avatar = new ImageView(getContext());
            avatar.setLayoutParams(new LayoutParams(size, size));
            GlideUtil.loadCircleAvatar(avatar, url);
            addView(avatar);
        }
    }

    private int dp(int dp) {
        return (int) (dp * getResources().getDisplayMetrics().density);
    }

    /**
     * Walks the children in rows of the given width, placing them when layout is true, and returns
     * the height used.
     */
    private int place(int width, boolean layout) {
        // Example: 300 px wide, no padding, density 2: avatars are 60 px with 10 px gaps, at x 0,
        // 70, 140 and 210; the next would run from 280 to 340, past 300, so it wraps or, with the
        // flag, is hidden.
        int space = dp(5);
        int right = width - getPaddingRight();
        int x = getPaddingLeft();
        int y = getPaddingTop();
        int lineHeight = 0;
        boolean full = false;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            // The x check keeps the first child of a row from wrapping, so a child wider than the
            // row sits alone on its own line.
            if (!full && x > getPaddingLeft() && x + w > right) {
                if (flag) {
                    full = true;
                } else {
                    x = getPaddingLeft();
                    y += lineHeight + space;
                    lineHeight = 0;
                }
            }
            if (full) {
                if (layout) {
                    // A zero-size frame at the origin hides children past the first row without
                    // removing them.
                    child.layout(0, 0, 0, 0);
                }
                continue;
            }
            if (layout) {
                child.layout(x, y, x + w, y + h);
            }
            x += w + space;
            lineHeight = Math.max(lineHeight, h);
        }
        // With no children this is just the top and bottom padding.
        return y + lineHeight + getPaddingBottom();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        measureChildren(widthMeasureSpec, heightMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // The width is the spec's size whatever its mode, and resolveSize clamps the content
        // height to the parent's limit.
        setMeasuredDimension(width, resolveSize(place(width, false), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        place(r - l, true);
    }
}
