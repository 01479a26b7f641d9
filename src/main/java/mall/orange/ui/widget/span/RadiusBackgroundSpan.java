/*
 * Draws a span of text over a rounded background whose box starts one margin in from the reserved
 * space. The reserved width is text plus two margins. The box spans from x+margin to the end of
 * that space, so it is text+margin wide, and the text sits centered within the box.
 */
package mall.orange.ui.widget.span;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextPaint;
import android.text.style.ReplacementSpan;

/**
 * class describe：圆角背景
 */
public class RadiusBackgroundSpan extends ReplacementSpan {
    /**
     * fontSize 文本大小
     * <p>
     * isSp fontSize是否使用sp
     * <p>
     * margin 背景和text的间距
     * <p>
     * textColor 文本颜色
     * <p>
     * bgColor 背景颜色
     * <p>
     * radius 背景圆角"弧度"
     */
    private int fontSize = -1;
    private boolean isSp = true;
    private int margin;
    private int padding;
    private int textColor;
    private int bgColor;
    private int strokeColor;
    private int radius;

    public RadiusBackgroundSpan(int fontSize, int margin, int radius, int textColor, int bgColor) {
        this.fontSize = fontSize;
        this.margin = margin;
        this.radius = radius;
        this.textColor = textColor;
        this.bgColor = bgColor;
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        TextPaint textPaint = getCustomTextPaint(paint);
        return (int) textPaint.measureText(text, start, end) + margin * 2;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x,
                     int top, int y, int bottom, Paint paint) {
        TextPaint textPaint = getCustomTextPaint(paint);
        float textWidth = (int) textPaint.measureText(text, start, end);

        RectF rect = new RectF();
        rect.top = top;
        // With bottom 40 and margin 4, the box bottom is 46.
        rect.bottom = bottom - margin + 10;
        // With text 40 and margin 4, the reserved width is 48, and the box runs from x+4 to x+48,
        // 44 px wide.
        rect.left = (int) (x + margin);
        rect.right = rect.left + textWidth + margin;
        paint.setColor(bgColor);
        canvas.drawRoundRect(rect, radius, radius, paint);
        textPaint.setColor(textColor);
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        // In the same example, center is (44−40)/2+4 = 6, so the text runs from x+6 to x+46, 2 px
        // inside each edge of the box.
        int center = (int) (((rect.right - rect.left) - textWidth) / 2) + margin;

        // The vertical offset centers the text's ascent-to-descent range on the line's midpoint
        // (top+bottom)/2.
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
            // A fontSize of −1 keeps the source paint's size; otherwise the size is scaled by
            // density.
            paint.setTextSize(isSp ? (fontSize * paint.density) : fontSize);
        }
        return paint;
    }
}
