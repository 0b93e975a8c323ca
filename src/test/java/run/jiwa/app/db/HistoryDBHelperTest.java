/*
 * Checks that the search history stores each term once, lists the newest first and empties on
 * clear.
 */
package run.jiwa.app.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HistoryDBHelperTest {

    @Test
    public void keepsEachTermOnceNewestFirstAndClears() {
        HistoryDBHelper helper = HistoryDBHelper.get(RuntimeEnvironment.getApplication());
        // Clearing first keeps rows left by earlier runs out of the order that is checked below.
        helper.clear();
        helper.insert("钢琴");
        helper.insert("美术");
        helper.insert("游泳");
        helper.insert("钢琴");
        // Inserting 钢琴 again moves it to the front instead of adding a second row, so the order is
        // the reverse of the last insertion of each term.
        assertEquals(Arrays.asList("钢琴", "游泳", "美术"), helper.select());

        helper.clear();
        assertTrue(helper.select().isEmpty());
    }
}
