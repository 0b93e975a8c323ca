/*
 * Exercises TagFlowLayout with an adapter whose views take their selected state from a shared set,
 * and FlowLayout's line wrapping. In the first test a tag tap toggles the set and asks the adapter
 * to rebuild the views, so the selection the test sees always comes from the data. The second test
 * measures and lays out fixed-size children and checks where the row break falls.
 */
package run.jiwa.app.flowlayout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TagFlowLayoutTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /** As the filter and child screens use it: checked flags live in the data, a tap toggles one. */
    @Test
    public void presetTagsShowCheckedAndTapsToggleSeveral() {
        final List<String> ids = Arrays.asList("1", "2", "3");
        final Set<String> checked = new HashSet<>(Arrays.asList("2"));
        final TagFlowLayout layout = new TagFlowLayout(context);
        // getView reads the checked set on every call, so each rebuild after notifyDataChanged
        // shows the current selection.
        final TagAdapter<String> adapter = new TagAdapter<String>(ids) {
            @Override
            public View getView(FlowLayout parent, int position, String id) {
                TextView tv = new TextView(context);
                tv.setText(id);
                tv.setSelected(checked.contains(id));
                return tv;
            }
        };
        layout.setAdapter(adapter);
        layout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                String id = ids.get(position);
                // Set.remove returns false when the id was absent; in that case the id is added,
                // so each tap flips membership.
                if (!checked.remove(id)) checked.add(id);
                adapter.notifyDataChanged();
                return false;
            }
        });
        assertEquals(3, layout.getChildCount());
        // Child 1 shows id "2", the only id preset as checked.
        assertTrue(layout.getChildAt(1).isSelected());
        assertFalse(layout.getChildAt(0).isSelected());

        // Tapping ids 1 and 3 adds both, so all three ids end up checked.
        layout.getChildAt(0).performClick();
        layout.getChildAt(2).performClick();
        assertEquals(new HashSet<>(ids), checked);
        assertTrue(layout.getChildAt(0).isSelected() && layout.getChildAt(2).isSelected());

        // A second tap on id 2 removes it, leaving only 1 and 3.
        layout.getChildAt(1).performClick();
        assertEquals(new HashSet<>(Arrays.asList("1", "3")), checked);
        assertFalse(layout.getChildAt(1).isSelected());
    }

    @Test
    public void tagsWrapToTheNextLine() {
        // Three tags 60 px wide with zero margins are placed in 130 px: the first two span 0 to
        // 120, and the third would end at 180, so it wraps.
        FlowLayout layout = new FlowLayout(context);
        for (int i = 0; i < 3; i++) {
            View tag = new View(context);
            layout.addView(tag, new ViewGroup.MarginLayoutParams(60, 20));
        }
        // Exact width with unspecified height makes the layout's height come only from its rows.
        layout.measure(View.MeasureSpec.makeMeasureSpec(130, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        layout.layout(0, 0, 130, layout.getMeasuredHeight());
        // Two rows of 20 px give 40; the wrapped third tag starts the second row at left 0 and top
        // 20.
        assertEquals(40, layout.getMeasuredHeight());
        assertEquals(60, layout.getChildAt(1).getLeft());
        assertEquals(0, layout.getChildAt(2).getLeft());
        assertEquals(20, layout.getChildAt(2).getTop());
    }
}
