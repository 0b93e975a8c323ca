/*
 * Banner indicator drawn by hand: onMeasure fixes the view at 36 x 18 dp, and onDraw paints the
 * badge and centred text from the banner config on each redraw.
 */
package run.jiwa.app.banner;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

import com.youth.banner.indicator.BaseIndicator;

/** Shows the banner's page as "current/total" on a dark rounded badge. */
public class NumIndicator extends BaseIndicator {
    private final int width;
    private final int height;

    public NumIndicator(Context context) {
        super(context);
        float density = context.getResources().getDisplayMetrics().density;
        // Pixel sizes are density times dp, truncated: at density 2.75, 36 dp gives 99 px and 18
        // dp gives 49 px.
        width = (int) (36 * density);
        height = (int) (18 * density);
        mPaint.setTextSize(11 * context.getResources().getDisplayMetrics().scaledDensity);
        mPaint.setTextAlign(Paint.Align.CENTER);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = config.getIndicatorSize();
        // With one page or none, nothing is drawn.
        if (count <= 1) {
            return;
        }
        mPaint.setColor(0x66000000);
        canvas.drawRoundRect(new RectF(0, 0, width, height), height / 2f, height / 2f, mPaint);
        mPaint.setColor(Color.WHITE);
        String text = (config.getCurrentPosition() + 1) + "/" + count;
        Paint.FontMetrics fm = mPaint.getFontMetrics();
        // Subtracting half of ascent plus descent puts the text's middle on the badge's middle.
        // With height 36, ascent -20 and descent 6, the baseline is 18 + 7 = 25.
        canvas.drawText(text, width / 2f, height / 2f - (fm.ascent + fm.descent) / 2, mPaint);
    }
}
