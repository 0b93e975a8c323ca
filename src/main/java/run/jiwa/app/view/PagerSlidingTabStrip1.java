/*
 * Wraps each tab title in a frame with a count badge pinned to its top-right corner, through the
 * wrapTab() override. The badges are kept in a list whose index is the tab position. setMsgToast()
 * writes one badge, and setMsgToastPager() can blank all of them.
 */
package run.jiwa.app.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * PagerSlidingTabStrip with a count badge at the top right of each tab's title.
 */
public class PagerSlidingTabStrip1 extends PagerSlidingTabStrip {
    /**
     * Index i holds the badge of tab i, so the list must be filled in tab order.
     */
    private List<BadgeView> badges = new ArrayList<>();
    private boolean msgToast = true;

    public PagerSlidingTabStrip1(Context context) {
        super(context);
    }

    public PagerSlidingTabStrip1(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void initTabs() {
        // wrapTab() appends one badge per call, so clearing first makes a rebuild start again at
        // index 0 and keeps stale views out of the list.
        badges.clear();
        super.initTabs();
    }

    @Override
    protected View wrapTab(int position, TextView text) {
        FrameLayout holder = new FrameLayout(getContext());
        // The inner frame is only as wide as the title, so the badge's top-right gravity lands at
        // the title's corner rather than the tab's; the outer frame centres that pair in the tab.
        holder.addView(text, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        BadgeView badge = new BadgeView(getContext());
        holder.addView(badge, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.RIGHT));
        badges.add(badge);
        FrameLayout tab = new FrameLayout(getContext());
        tab.addView(holder, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER));
        return tab;
    }

    /**
     * Shows count on the badge of tab position; a count of "0" hides it, as do badges turned off.
     */
    public void setMsgToast(int position, String count) {
        // With badges off, any count is replaced by null; with them on, "3" is passed through and
        // "0" becomes null.
        badges.get(position).getBadge().setBadgeText(!msgToast || "0".equals(count) ? null : count);
    }

    /**
     * Turns the tab badges on or off.
     */
    public void setMsgToastPager(boolean msgToast) {
        this.msgToast = msgToast;
        // Turning badges back on restores nothing: each badge stays empty until setMsgToast() is
        // called for it again.
        if (!msgToast) {
            for (BadgeView badge : badges) {
                badge.getBadge().setBadgeText(null);
            }
        }
    }
}
