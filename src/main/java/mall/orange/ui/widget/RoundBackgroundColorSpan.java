/*
 * A replacement span that draws its text range over a rounded rectangle in a fixed background
 * color, then draws the text in its own color. getSize tells the layout the text width, and draw
 * paints the box and then the text starting at the same x.
 */
package mall.orange.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.style.ReplacementSpan;
import android.util.Log;

public class RoundBackgroundColorSpan extends ReplacementSpan {

    private static final String TAG = "RoundBackgroundColorSpa";

    private int backgroundColor = 0;
    private int textColor = 0;
    private Context context;
    /**
     * Radius in pixels, used for both the x and y corners in drawRoundRect.
     */
    private static int CORNER_RADIUS = 8;

    public RoundBackgroundColorSpan(Context context, int backgroundColor, int textColor) {
        this.context = context;
        this.backgroundColor = backgroundColor;
        this.textColor = textColor;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y,
                     int bottom, Paint paint) {
        Log.e(TAG, "draw start=" + start + "---end=" + end + "---x=" + x + "---y=" + y + "---top=" + top);
        Log.e(TAG, "draw: text=" + text);

        // The box runs from the line top down by the font's bottom minus top, covering the glyph
        // extent of the current paint.
        Paint.FontMetrics metrics = paint.getFontMetrics();
        //背景的rectF
        RectF rectF = new RectF(x, top,
                x + measureText(paint, text, start, end),
                top + metrics.bottom - metrics.top);
        //画背景
        paint.setColor(backgroundColor);
        canvas.drawRoundRect(rectF, CORNER_RADIUS, CORNER_RADIUS, paint);
        //绘制文字
        paint.setColor(textColor );
        // The text is drawn on baseline y after the background so it sits on top. The shared paint
        // is left set to textColor.
        canvas.drawText(text, start, end, x, y, paint);
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end,
                       Paint.FontMetricsInt fm) {
        //重新获取text的宽度
        int width = Math.round(paint.measureText(text, start, end));
        Log.e(TAG, "getSize " + width);
        return width;
    }

    private float measureText(Paint paint, CharSequence text, int start, int end) {
        float res = paint.measureText(text, start, end);
        Log.e(TAG, "measureText " + res);
        return res;
    }
}
