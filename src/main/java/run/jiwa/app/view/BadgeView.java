/*
 * A rounded red text view whose visibility follows its text: setBadgeText on the inner Badge sets
 * the text and hides the view for null or empty text, and the view starts hidden.
 */
package run.jiwa.app.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * Red count badge. It shows the text it is given as is (the server already sends "99+"); null or
 * an empty text hides it.
 */
public class BadgeView extends AppCompatTextView {
    private final Badge badge = new Badge();

    /**
     * Inner rather than static, so its calls reach the enclosing view's setText and setVisibility;
     * it returns itself for chaining.
     */
    public class Badge {
        public Badge setBadgeText(String text) {
            setText(text);
            setVisibility(text == null || text.length() == 0 ? GONE : VISIBLE);
            return this;
        }
    }

    public BadgeView(Context context) {
        this(context, null);
    }

    public BadgeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.RED);
        // An 8dp radius is half the 16dp minimum height, so a one-character badge draws as a
        // circle and longer text as a pill.
        background.setCornerRadius(8 * density);
        setBackground(background);
        setTextColor(Color.WHITE);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        setGravity(Gravity.CENTER);
        setMinWidth((int) (16 * density));
        setMinHeight((int) (16 * density));
        setPadding((int) (4 * density), 0, (int) (4 * density), 0);
        badge.setBadgeText(null);
    }

    public Badge getBadge() {
        return badge;
    }
}
