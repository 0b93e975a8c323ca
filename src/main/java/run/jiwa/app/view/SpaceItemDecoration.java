/*
 * Splits a fixed gap among grid cells so that every column keeps the same width. A non-grid layout
 * manager counts as a single column.
 */
package run.jiwa.app.view;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Gap of space pixels between the cells of a grid, none on the outer edges.
 */
public class SpaceItemDecoration extends RecyclerView.ItemDecoration {
    private int space;

    public SpaceItemDecoration(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int spanCount = 1;
        if (parent.getLayoutManager() instanceof GridLayoutManager) {
            spanCount = ((GridLayoutManager) parent.getLayoutManager()).getSpanCount();
        }
        int position = parent.getChildAdapterPosition(view);
        // With 3 columns and space 30, columns 0, 1 and 2 get left/right insets of 0/20, 10/10 and
        // 20/0. Each neighbouring pair adds up to 30, and each cell loses 20 in total.
        int column = position % spanCount;
        outRect.left = column * space / spanCount;
        outRect.right = space - (column + 1) * space / spanCount;
        // The first row gets no top gap, so a one-column list gets space above every item except
        // the first.
        if (position >= spanCount) {
            outRect.top = space;
        }
    }
}
