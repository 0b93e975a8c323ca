/*
 * Draws five stars in a row and fills them from left to right to show rating. A star that is only
 * partly filled is drawn as a clipped, filled copy on top of a grey star. Both callers and touch
 * handling go through setRating, which rounds to the nearest half and clamps to 0..5, so rating
 * always holds such a value. Star size comes from the laid-out height minus vertical padding, and
 * onMeasure makes the view wide enough for five stars with gaps between them.
 */
package run.jiwa.app.ratingbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Five stars showing a rating from 0 to 5 in half steps. A tap, or a drag while scrollable, sets
 * the rating unless the bar is made read-only with setClickable(false) and setScrollable(false).
 */
public class BaseRatingBar extends View {
    private static final int NUM_STARS = 5;
    /**
     * Both ARGB values have alpha FF, so the filled copy fully covers the grey star beneath it.
     */
    private static final int FILLED = 0xFFFFB400;
    private static final int EMPTY = 0xFFDDDDDD;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * One Path reused for every star; makeStar resets and rebuilds it before each draw, so onDraw
     * allocates no new paths.
     */
    private final Path star = new Path();
    /**
     * Star height in pixels (16dp) used when the parent does not fix the height.
     */
    private final int defaultSize;
    /**
     * Gap between stars (4dp in pixels). It is also part of the step that touch positions are
     * divided by.
     */
    private final int padding;
    private float rating;
    private boolean scrollable = true;

    public BaseRatingBar(Context context) {
        this(context, null);
    }

    public BaseRatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        defaultSize = (int) (16 * density);
        padding = (int) (4 * density);
        setClickable(true);
    }

    public void setRating(float rating) {
        // Rounds to the nearest half, then clamps. For example, 3.3 gives round(6.6)=7 and so 3.5;
        // 1.25 gives round(2.5)=3 and so 1.5; 7 is clamped to 5; -1 becomes 0.
        this.rating = Math.max(0, Math.min(NUM_STARS, Math.round(rating * 2) / 2f));
        // Schedules onDraw so the new fill shows.
        invalidate();
    }

    public float getRating() {
        return rating;
    }

    public void setScrollable(boolean scrollable) {
        this.scrollable = scrollable;
    }

    private int starSize() {
        // Built from getHeight, so it is 0 before layout.
        return getHeight() - getPaddingTop() - getPaddingBottom();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // With no constraint, the height is 16dp plus vertical padding. An exact parent size
        // replaces it, and an at-most size caps it.
        int height = resolveSize(defaultSize + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        int size = height - getPaddingTop() - getPaddingBottom();
        // Example: star size 48px, gap 12px and no horizontal padding give 5*48+4*12 = 288px.
        int width = NUM_STARS * size + (NUM_STARS - 1) * padding + getPaddingLeft() + getPaddingRight();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int size = starSize();
        for (int i = 0; i < NUM_STARS; i++) {
            // Each star starts one star width plus one gap to the right of the previous one.
            float left = getPaddingLeft() + i * (size + padding);
            float top = getPaddingTop();
            makeStar(left, top, size);
            paint.setColor(EMPTY);
            canvas.drawPath(star, paint);
            // The share of star i to fill. Rating 3.5 gives 1 for stars 0 to 2, 0.5 for star 3 and
            // 0 for star 4.
            float fill = Math.max(0, Math.min(1, rating - i));
            if (fill > 0) {
                // save and restore keep the clip to this star only, so later stars are not
                // clipped.
                canvas.save();
                // Clips to the left fill share of the star's box, so a half star shows its left
                // half in FILLED over the grey star.
                canvas.clipRect(left, top, left + size * fill, top + size);
                paint.setColor(FILLED);
                canvas.drawPath(star, paint);
                canvas.restore();
            }
        }
    }

    private void makeStar(float left, float top, float size) {
        star.reset();
        // The inner radius is 0.4 of the outer radius and sets how deep the notches between points
        // go.
        float cx = left + size / 2, cy = top + size / 2, outer = size / 2, inner = outer * 0.4f;
        for (int i = 0; i < 10; i++) {
            // Ten points 36 degrees apart, starting straight up (shifted by -90 degrees). Even i
            // are tips on the outer radius and odd i are the notches between them.
            double angle = Math.PI / 5 * i - Math.PI / 2;
            float r = i % 2 == 0 ? outer : inner;
            float x = cx + (float) (r * Math.cos(angle)), y = cy + (float) (r * Math.sin(angle));
            if (i == 0) star.moveTo(x, y); else star.lineTo(x, y);
        }
        star.close();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With setClickable(false) every event is passed on unhandled, even when scrollable is
        // true.
        if (!isClickable()) {
            return false;
        }
        int action = event.getAction();
        // The rating changes on release, and during a drag only when scrollable is true.
        // ACTION_DOWN alone changes nothing.
        if (action == MotionEvent.ACTION_UP || (scrollable && action == MotionEvent.ACTION_MOVE)) {
            float x = event.getX() - getPaddingLeft();
            // Divides x by one star plus one gap to get the stars covered, then doubles and rounds
            // up to the next half. Example: size 48, gap 12, x=80 gives 80/60*2=2.67, ceil 3, so
            // rating 1.5. Touches past the end clamp to 5, and touches left of the padding give 0.
            setRating((float) Math.ceil(x / (starSize() + padding) * 2) / 2f);
        }
        // Returns true for every event it gets, so after ACTION_DOWN the view keeps receiving the
        // rest of the gesture.
        return true;
    }
}
