/*
 * Draws a row of tabs inside a horizontal scroll view and follows a ViewPager: setViewPager
 * registers a PageListener and builds one tab per adapter page with initTabs. From then on the
 * pager drives the strip; a tab tap only calls setCurrentItem, and the listener's callbacks update
 * the indicator, the selected style and the scroll position, then forward to the optional
 * delegate. Subclasses can wrap each title view through wrapTab, while styling and the indicator
 * still work on the inner TextView kept in tabTexts.
 */
package run.jiwa.app.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.Layout;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * One tab per page of a ViewPager, titled by the adapter's page titles, with an indicator line
 * under the current tab. The selected tab has its own text colour and size. Tabs share the width
 * when they fit and scroll when they don't.
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {
    private LinearLayout tabsContainer;
    /**
     * Title views by page index; they differ from the container's children when wrapTab wraps
     * them, which is why styles go through this list.
     */
    private List<TextView> tabTexts = new ArrayList<>();
    private ViewPager pager;
    private ViewPager.OnPageChangeListener delegatePageListener;
    /**
     * currentPosition and currentPositionOffset track the drag for the indicator, while
     * selectedPosition tracks the selected page for tab styles; they can differ mid-swipe.
     */
    private int currentPosition;
    private float currentPositionOffset;
    private int selectedPosition;
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private int indicatorColor = 0xFF3F9AF6;
    private int textColor = 0xFF666666;
    private int selectedTextColor = 0xFF333333;
    private int textSize;
    private int selectedTabTextSize;
    /** Whether the indicator is as wide as the tab's text rather than the whole tab. */
    protected boolean indicatorFollowText;

    public PagerSlidingTabStrip(Context context) {
        this(context, null);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Fill viewport makes the tab row at least as wide as the strip, so tabs that fit share
        // the spare width; wider content scrolls.
        setFillViewport(true);
        // A ViewGroup skips onDraw by default; clearing the flag lets the indicator be drawn.
        setWillNotDraw(false);
        setHorizontalScrollBarEnabled(false);
        tabsContainer = new LinearLayout(context);
        addView(tabsContainer, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Both sizes start at 14sp converted to pixels, since updateTabStyles applies them as
        // pixel sizes.
        textSize = selectedTabTextSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14,
                getResources().getDisplayMetrics());
    }

    public void setViewPager(ViewPager pager) {
        this.pager = pager;
        // The pager must already have its adapter, since initTabs reads its page count and titles.
        pager.addOnPageChangeListener(new PageListener());
        initTabs();
    }

    protected void initTabs() {
        tabsContainer.removeAllViews();
        tabTexts.clear();
        int padding = dp(12);
        for (int i = 0; i < pager.getAdapter().getCount(); i++) {
            final int position = i;
            TextView text = new TextView(getContext());
            text.setText(pager.getAdapter().getPageTitle(i));
            text.setGravity(Gravity.CENTER);
            text.setPadding(padding, 0, padding, 0);
            View tab = wrapTab(i, text);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Does not restyle directly; the pager's onPageSelected callback does.
                    pager.setCurrentItem(position);
                }
            });
            // Wrap-content width plus weight 1: each tab keeps its text width and gets an equal
            // share of any spare space.
            tabsContainer.addView(tab, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.MATCH_PARENT, 1));
            tabTexts.add(text);
        }
        // Starts both positions at the pager's current page with no offset, so indicator and
        // styles match before any scroll.
        currentPosition = selectedPosition = pager.getCurrentItem();
        currentPositionOffset = 0;
        updateTabStyles();
    }

    /**
     * The view added to the strip for a tab; by default its title text alone.
     */
    protected View wrapTab(int position, TextView text) {
        return text;
    }

    private int dp(int dp) {
        return (int) (dp * getResources().getDisplayMetrics().density);
    }

    private void updateTabStyles() {
        for (int i = 0; i < tabTexts.size(); i++) {
            TextView text = tabTexts.get(i);
            text.setTextColor(i == selectedPosition ? selectedTextColor : textColor);
            // Sizes are applied in pixels, matching the setters, which take pixel values.
            text.setTextSize(TypedValue.COMPLEX_UNIT_PX, i == selectedPosition ? selectedTabTextSize : textSize);
        }
        invalidate();
    }

    public void setIndicatorColor(int indicatorColor) {
        this.indicatorColor = indicatorColor;
        invalidate();
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
        updateTabStyles();
    }

    public void setSelectedTextColor(int selectedTextColor) {
        this.selectedTextColor = selectedTextColor;
        updateTabStyles();
    }

    public void setTextSize(int textSizePx) {
        this.textSize = textSizePx;
        updateTabStyles();
    }

    public void setSelectedTabTextSize(int textSizePx) {
        this.selectedTabTextSize = textSizePx;
        updateTabStyles();
    }

    /**
     * Stores a delegate only; the PageListener added in setViewPager forwards to it, so this can
     * be set before or after setViewPager.
     */
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.delegatePageListener = listener;
    }

    /**
     * Scrolls so the tab, shifted by offset, is centred: a 1080 px strip with a tab at left 800
     * and 200 px wide gives 800 - (1080 - 200) / 2 = 360. HorizontalScrollView clamps the value
     * into its scroll range, so tabs near either end stop at the edge.
     */
    private void scrollToChild(int position, int offset) {
        View tab = tabsContainer.getChildAt(position);
        if (tab != null) {
            scrollTo(tab.getLeft() + offset - (getWidth() - tab.getWidth()) / 2, 0);
        }
    }

    /**
     * Left and right of the indicator under tab i.
     */
    private float[] indicatorBounds(int i) {
        View tab = tabsContainer.getChildAt(i);
        if (!indicatorFollowText) {
            return new float[]{tab.getLeft(), tab.getRight()};
        }
        // In follow-text mode the width is that of the widest text line, centred on the tab;
        // before the text is laid out getLayout is null and the width stays 0. Example: a tab at
        // left 200, 160 wide, with an 80 px line gives 240 to 320.
        float width = 0;
        Layout layout = tabTexts.get(i).getLayout();
        for (int line = 0; layout != null && line < layout.getLineCount(); line++) {
            width = Math.max(width, layout.getLineWidth(line));
        }
        float center = tab.getLeft() + tab.getWidth() / 2f;
        return new float[]{center - width / 2, center + width / 2};
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (tabTexts.isEmpty()) {
            return;
        }
        float[] bounds = indicatorBounds(currentPosition);
        // Mid-swipe the indicator moves towards the next tab: from [200, 360] to [360, 520] at
        // offset 0.25 gives [240, 400]. The last tab has no next one, so it draws unshifted.
        if (currentPositionOffset > 0 && currentPosition < tabTexts.size() - 1) {
            float[] next = indicatorBounds(currentPosition + 1);
            bounds[0] += (next[0] - bounds[0]) * currentPositionOffset;
            bounds[1] += (next[1] - bounds[1]) * currentPositionOffset;
        }
        paint.setColor(indicatorColor);
        // A 2dp bar along the bottom edge of the strip.
        canvas.drawRect(bounds[0], getHeight() - dp(2), bounds[1], getHeight(), paint);
    }

    private class PageListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // Stores the drag state for onDraw and scrolls by the same fraction of the tab's
            // width, so the strip moves with the finger.
            currentPosition = position;
            currentPositionOffset = positionOffset;
            View tab = tabsContainer.getChildAt(position);
            if (tab != null) {
                scrollToChild(position, (int) (positionOffset * tab.getWidth()));
            }
            invalidate();
            // The delegate is called after the strip's own update.
            if (delegatePageListener != null) {
                delegatePageListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }
        }

        @Override
        public void onPageSelected(int position) {
            // Styles change only on selection, not during the drag.
            selectedPosition = position;
            updateTabStyles();
            if (delegatePageListener != null) {
                delegatePageListener.onPageSelected(position);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            // When the pager settles, the strip recentres on the current page, undoing any drift
            // left by the drag.
            if (state == ViewPager.SCROLL_STATE_IDLE) {
                scrollToChild(pager.getCurrentItem(), 0);
            }
            if (delegatePageListener != null) {
                delegatePageListener.onPageScrollStateChanged(state);
            }
        }
    }
}
