/*
 * Draws a span of text over a rounded background box with the text centered in it. As in the other
 * spans, getSize and draw both measure through getCustomTextPaint, so the reserved width is the
 * text width plus one margin on each side. The box runs from the line's top to 10 px past
 * bottom−margin. Fill uses bgColor only; this draw sets no alpha and draws no outline.
 */
package mall.orange.ui.widget.span;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextPaint;
import android.text.style.ReplacementSpan;

public class MineOrderSpan extends ReplacementSpan {
    /**
     * A value of −1 leaves the source paint's text size unchanged.
     */
    private int fontSize = -1;
    private boolean isSp = true;
    private int margin;
    private int padding;
    private int textColor;
    private int bgColor;
    private int bgAlpha;
    private int strokeColor;
    private int radius;

    public MineOrderSpan(int fontSize, int margin, int radius, int textColor, int bgColor) {
        this.fontSize = fontSize;
        this.margin = margin;
        this.radius = radius;
        this.textColor = textColor;
        this.bgColor = bgColor;
    }

    public MineOrderSpan(int fontSize, int margin, int radius, int textColor, int bgColor,int bgAlpha,int strokeColor) {
        this.fontSize = fontSize;
        this.margin = margin;
        this.radius = radius;
        this.textColor = textColor;
        this.bgColor = bgColor;
        this.strokeColor =strokeColor;
        this.bgAlpha = bgAlpha;
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        TextPaint textPaint = getCustomTextPaint(paint);
        // This width must equal the box width in draw so the box fits the reserved space.
        return (int) textPaint.measureText(text, start, end) + margin * 2;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x,
                     int top, int y, int bottom, Paint paint) {
        TextPaint textPaint = getCustomTextPaint(paint);
        float textWidth = (int) textPaint.measureText(text, start, end);
        RectF rect = new RectF();
        rect.top = top;
        // With bottom 40 and margin 4, the box ends at 46, below the line's bottom.
        rect.bottom = bottom - margin + 10;
        rect.left = (int) x;
        rect.right = rect.left + textWidth + margin * 2;
        paint.setColor(bgColor);
        canvas.drawRoundRect(rect, radius, radius, paint);
        textPaint.setColor(textColor);
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        // Example: text 40, margin 4 gives a box 48 wide and center 4.
        int center = (int) (((rect.right - rect.left) - textWidth) / 2);

        // The baseline is shifted so the text's vertical center lands on (top+bottom)/2. For
        // example, top 0, bottom 40, y 30, ascent −20 and descent 6 give baseline 27.
        canvas.drawText(text, start, end,
                x + center,
                y - (int) (((fm.ascent + y + y + fm.descent) / 2) - ((top + bottom) / 2)),
                textPaint);
    }

    /**
     * 设置自定义的 TextPaint
     */
    private TextPaint getCustomTextPaint(Paint srcPaint) {
        TextPaint paint = new TextPaint(srcPaint);
        if (fontSize != -1) {
            // fontSize is multiplied by the paint's density field because isSp is never cleared.
            paint.setTextSize(isSp ? (fontSize * paint.density) : fontSize);
        }
        return paint;
    }
}
