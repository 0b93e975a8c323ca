package run.jiwa.app.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import java.util.List;

import run.jiwa.app.model.Yyrq;

/**
 * Tab strip of bookable days: each tab shows the day's week name above its date. setYyrqs must
 * run before setViewPager, with one day per page.
 */
public class NewPagerSlidingTabStrip extends PagerSlidingTabStrip1 {
    private List<Yyrq> yyrqs;

    public NewPagerSlidingTabStrip(Context context) {
        super(context);
    }

    public NewPagerSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setYyrqs(List<Yyrq> yyrqs) {
        this.yyrqs = yyrqs;
    }

    @Override
    protected View wrapTab(int position, TextView text) {
        Yyrq yyrq = yyrqs.get(position);
        text.setText(yyrq.getWeek() + "\n" + yyrq.getDate());
        return super.wrapTab(position, text);
    }

    public void setIndicatorinFollowerTv(boolean follow) {
        indicatorFollowText = follow;
        invalidate();
    }
}
