/*
 * Drives BadgeView through its badge's setBadgeText and checks that it starts hidden, becomes
 * visible with the text exactly as given, and hides again on null.
 */
package run.jiwa.app.view;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class BadgeViewTest {

    @Test
    public void showsTheCountAsSentAndHidesNoCount() {
        BadgeView badge = new BadgeView(RuntimeEnvironment.getApplication());
        assertEquals(View.GONE, badge.getVisibility());

        badge.getBadge().setBadgeText("3");
        assertEquals(View.VISIBLE, badge.getVisibility());
        assertEquals("3", badge.getText().toString());

        // The text is shown unchanged, so a capped label comes out just as it was sent.
        badge.getBadge().setBadgeText("99+");
        assertEquals("99+", badge.getText().toString());

        // The callers turn a count of 0 into null.
        badge.getBadge().setBadgeText(null);
        assertEquals(View.GONE, badge.getVisibility());
    }
}
