/*
 * Reports when a vertical scroll reaches offset 0 or the end of the first child. No listener means
 * no reports.
 */
package run.jiwa.app.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * ScrollView that tells its listener when a scroll reaches the top or the bottom.
 */
public class SmartScrollView extends ScrollView {
    private ISmartScrollChangedListener listener;

    public interface ISmartScrollChangedListener {
        void onScrolledToBottom();

        void onScrolledToTop();
    }

    public SmartScrollView(Context context) {
        super(context);
    }

    public SmartScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScanScrollChangedListener(ISmartScrollChangedListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // This skips horizontal-only changes (t unchanged) and an empty view, which has no child
        // to measure.
        if (listener == null || t == oldt || getChildCount() == 0) {
            return;
        }
        if (t == 0) {
            listener.onScrolledToTop();
        } else if (t + getHeight() >= getChildAt(0).getHeight()) {
            listener.onScrolledToBottom();
        }
    }
}
