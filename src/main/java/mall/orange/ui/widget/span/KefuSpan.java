/*
 * Draws a span of text inside a rounded background box, optionally outlined, with the text
 * centered in it. getSize and draw both measure through getCustomTextPaint, so the line reserves
 * the text width plus one margin on each side, and the box fills exactly that width. The box is
 * inset vertically from the line's top and bottom. Its fill alpha can be overridden.
 */
package mall.orange.ui.widget.span;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextPaint;
import android.text.style.ReplacementSpan;

public class KefuSpan extends ReplacementSpan {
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
    /**
     * Nothing changes this flag, so a set fontSize is always scaled by the paint's density.
     */
    private boolean isSp = true;
    private int margin;
    private int padding;
    private int textColor;
    private int bgColor;
    private int bgAlpha = -1;
    /**
     * Zero means no outline, and the five-argument constructor leaves it zero.
     */
    private int strokeColor;
    private int radius;

    public KefuSpan(int fontSize, int margin, int radius, int textColor, int bgColor) {
        this.fontSize = fontSize;
        this.margin = margin;
        this.radius = radius;
        this.textColor = textColor;
        this.bgColor = bgColor;
    }

    public KefuSpan(int fontSize, int margin, int radius, int textColor, int bgColor,int bgAlpha,int strokeColor) {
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
        // This width must match the box width computed in draw, or the box would overlap the
        // neighbouring text.
        return (int) textPaint.measureText(text, start, end) + margin * 2;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x,
                     int top, int y, int bottom, Paint paint) {
        TextPaint textPaint = getCustomTextPaint(paint);
        // The width is truncated to whole pixels before it is used for the box and for centering.
        float textWidth = (int) textPaint.measureText(text, start, end);

        RectF rect = new RectF();
        // The box sits 2 px below top+margin and ends 6 px above bottom−margin, so margin shrinks
        // it vertically too.
        rect.top = top + margin +2;
        rect.bottom = bottom - margin -6;
        rect.left = (int) x;
        rect.right = rect.left + textWidth + margin * 2;
        paint.setColor(bgColor);
        // bgAlpha defaults to -1 with the five-argument constructor, so that background keeps
        // the alpha of bgColor.
        if (bgAlpha>=0){
            paint.setAlpha(bgAlpha);
        }
        canvas.drawRoundRect(rect, radius, radius, paint);
        if (strokeColor!=0){
            paint.setColor(strokeColor);
            paint.setStrokeWidth(1);
            // Full opacity is forced so that bgAlpha does not fade the border.
            paint.setAlpha(255);
            paint.setStyle(Paint.Style.STROKE);
            canvas.drawRoundRect(rect, radius, radius, paint);
        }


        textPaint.setColor(textColor);
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        // Example: text 40, margin 4 gives a box 48 wide and center (48-40)/2 = 4.
        int center = (int) (((rect.right - rect.left) - textWidth) / 2);

        // The baseline shift puts the text's vertical center on the line's center: with top 0,
        // bottom 40, y 30, ascent −20 and descent 6, the baseline is 30−(23−20)=27 and the text
        // spans 7..33.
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
            // A fontSize of −1 keeps the incoming paint's text size.
            paint.setTextSize(isSp ? (fontSize * paint.density) : fontSize);
        }
        return paint;
    }
}
