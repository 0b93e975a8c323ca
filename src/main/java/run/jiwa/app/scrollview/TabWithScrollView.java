/*
 * Links anchor views to a TabLayout by position, so anchor i belongs to tab i. Selecting or
 * reselecting a tab smooth-scrolls to that anchor's top. Each scroll change selects the tab of the
 * last anchor whose top is at or above the scroll offset, or the last tab once the view cannot
 * scroll further down. selectingFromScroll marks tab selections made by that scroll logic, so the
 * tab listener does not start a competing scroll. Syncing starts only after both setAnchorList and
 * setupWithTabLayout are called, and an optional callback hears every scroll change.
 */
package run.jiwa.app.scrollview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.widget.NestedScrollView;

import com.google.android.material.tabs.TabLayout;

import java.util.List;

/**
 * A scroll view whose sections (anchors) match the tabs of a TabLayout, in the same order: a tab
 * tap scrolls to its anchor, and scrolling selects the tab of the section at the top.
 */
public class TabWithScrollView extends NestedScrollView {

    public interface OnScrollCallback {
        /**
         * Called for every scroll change, before tab syncing, even when no tabs or anchors are
         * set.
         */
        void onScrollCallback(int left, int top, int oldLeft, int oldTop);
    }

    private List<View> anchorList;
    private TabLayout tabLayout;
    private OnScrollCallback onScrollCallback;
    /**
     * True only while onScrollChanged is selecting a tab itself. onTabSelected checks it and skips
     * scrolling, so the user's own scroll is not pulled back to the anchor.
     */
    private boolean selectingFromScroll;

    public TabWithScrollView(Context context) {
        super(context);
    }

    public TabWithScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAnchorList(List<View> anchorList) {
        this.anchorList = anchorList;
    }

    public void setOnScrollCallback(OnScrollCallback onScrollCallback) {
        this.onScrollCallback = onScrollCallback;
    }

    public void setupWithTabLayout(TabLayout tabLayout) {
        this.tabLayout = tabLayout;
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                if (!selectingFromScroll) {
                    scrollToAnchor(tab.getPosition());
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                // Not guarded by the flag, because onScrollChanged only selects tabs that are not
                // already selected, so a reselect always comes from the user.
                scrollToAnchor(tab.getPosition());
            }
        });
    }

    private void scrollToAnchor(int position) {
        // Positions beyond the anchor list are ignored, so extra tabs do not scroll.
        if (anchorList != null && position < anchorList.size()) {
            smoothScrollTo(0, anchorTop(anchorList.get(position)));
        }
    }

    /** The anchor's top within the scrolled content. */
    private int anchorTop(View anchor) {
        // Adds getTop up the parent chain until it reaches this view, giving the offset inside the
        // scrolled content. An anchor at top 200 inside a child at top 50 gives 250. Scrolling
        // does not change these values.
        int top = 0;
        View v = anchor;
        // Stops at this view or at a parent that is not a View.
        while (v != null && v != this) {
            top += v.getTop();
            v = v.getParent() instanceof View ? (View) v.getParent() : null;
        }
        return top;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        // super runs first so NestedScrollView's own handling happens before the callback and tab
        // logic.
        super.onScrollChanged(l, t, oldl, oldt);
        if (onScrollCallback != null) {
            onScrollCallback.onScrollCallback(l, t, oldl, oldt);
        }
        if (tabLayout == null || anchorList == null || anchorList.isEmpty()) {
            return;
        }
        int position = 0;
        // At the bottom the last tab is chosen even when its anchor's top never reaches the
        // offset, as happens when the final section is shorter than the view.
        if (!canScrollVertically(1)) {
            position = anchorList.size() - 1;
        } else {
            // Keeps the last anchor whose top is at or above t, which expects anchors in top-down
            // order. Example: tops 0, 600 and 1400 with t=700 give position 1.
            for (int i = 0; i < anchorList.size(); i++) {
                if (anchorTop(anchorList.get(i)) <= t) {
                    position = i;
                }
            }
        }
        TabLayout.Tab tab = tabLayout.getTabAt(position);
        // Selects only when the tab changes, so select is not called again on every scroll pixel.
        if (tab != null && !tab.isSelected()) {
            // select calls onTabSelected before it returns, so the flag is set around the call and
            // cleared right after.
            selectingFromScroll = true;
            tab.select();
            selectingFromScroll = false;
        }
    }
}
