package run.jiwa.app;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/**
 * BaseAdapter that keeps the context for its subclasses.
 */
public abstract class ThreeAdapter extends BaseAdapter {

    protected Context mContext;

    public ThreeAdapter(Context context) {
        this.mContext = context;
    }

    /** An empty cell for a list without items. */
    protected View getEmptyView(ViewGroup parent) {
        return new View(mContext);
    }
}
