// Stand-in for MPAndroidChart's BarChart (com.github.mikephil.charting; no registry serves the library):
// draws the bars of its data between a left/right y axis and an x axis labelled by their formatters,
// scrolls sideways when zoomed, and reports the touched bar to its listener and its marker.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

import java.util.List;

/**
 * desc: 柱状图。缩放手势（双指、双击）不提供：调用方都关掉了缩放
 */
public class BarChart extends Chart {

    private final XAxis mXAxis = new XAxis();
    private final YAxis mAxisLeft = new YAxis(true);
    private final YAxis mAxisRight = new YAxis(false);
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();
    private BarData mData;
    private boolean mDrawBarShadow;
    private boolean mDrawValueAboveBar = true;
    private boolean mDrawGridBackground;
    private boolean mDragEnabled = true;
    private int mMaxVisibleValueCount = 100;
    private float mVisibleXRangeMaximum = Float.MAX_VALUE;

    private float mTouchStartX;
    private float mLastTouchX;
    private boolean mDragging;

    public BarChart(Context context) {
        super(context);
    }

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public XAxis getXAxis() {
        return mXAxis;
    }

    public YAxis getAxisLeft() {
        return mAxisLeft;
    }

    public YAxis getAxisRight() {
        return mAxisRight;
    }

    public void setData(BarData data) {
        mData = data;
        mHighlight = null;
        // The visible x range is applied again for each new data set here, so
        // setVisibleXRangeMaximum may come before setData; in MPAndroidChart it is worked out from
        // the data present when it is called, so it only takes effect if called after the data is
        // set.
        applyVisibleRange();
        invalidate();
    }

    public BarData getBarData() {
        return mData;
    }

    public void setDrawBarShadow(boolean enabled) {
        mDrawBarShadow = enabled;
    }

    public void setDrawValueAboveBar(boolean enabled) {
        mDrawValueAboveBar = enabled;
    }

    public void setDrawGridBackground(boolean enabled) {
        mDrawGridBackground = enabled;
    }

    /** values are written at the bars only while fewer entries than this show */
    public void setMaxVisibleValueCount(int count) {
        mMaxVisibleValueCount = count;
    }

    /** whether a drag scrolls a chart that is zoomed in */
    public void setDragEnabled(boolean enabled) {
        mDragEnabled = enabled;
    }

    /** Zoom gestures are not provided (see the class comment). */
    public void setScaleEnabled(boolean enabled) {
    }

    /** Zoom gestures are not provided (see the class comment). */
    public void setPinchZoom(boolean enabled) {
    }

    /** Zoom gestures are not provided (see the class comment). */
    public void setDoubleTapToZoomEnabled(boolean enabled) {
    }

    /** the widest x range shown at once: more data is zoomed in on and scrolled */
    public void setVisibleXRangeMaximum(float maxXRange) {
        mVisibleXRangeMaximum = maxXRange;
        applyVisibleRange();
    }

    private void applyVisibleRange() {
        if (hasData()) {
            mViewPortHandler.setMinimumScaleX(xRange() / mVisibleXRangeMaximum);
        }
    }

    @Override
    protected boolean hasData() {
        return mData != null && mData.getEntryCount() > 0;
    }

    // ---- value <-> pixel ----

    /** bars are centred on their x: the x range runs half a slot beyond the first and last */
    private float xStart() {
        return mData.getXMin() - 0.5f;
    }

    private float xRange() {
        return mData.getXMax() - mData.getXMin() + 1f;
    }

    private float pixelX(float x) {
        RectF content = mViewPortHandler.getContentRect();
        return content.left + mViewPortHandler.getTransX()
                + (x - xStart()) / xRange() * content.width() * mViewPortHandler.getScaleX();
    }

    private float valueX(float pixel) {
        RectF content = mViewPortHandler.getContentRect();
        return xStart() + (pixel - content.left - mViewPortHandler.getTransX())
                / (content.width() * mViewPortHandler.getScaleX()) * xRange();
    }

    private float yMin() {
        return mAxisLeft.getAxisMinimum(Math.min(0f, mData.getYMin()));
    }

    private float yMax() {
        float dataMax = Math.max(0f, mData.getYMax());
        float max = mAxisLeft.getAxisMaximum(dataMax + (dataMax - Math.min(0f, mData.getYMin())) * 0.1f);
        return max > yMin() ? max : yMin() + 1f;
    }

    private float pixelY(float y) {
        RectF content = mViewPortHandler.getContentRect();
        return content.bottom - (y - yMin()) / (yMax() - yMin()) * content.height();
    }

    // ---- drawing ----

    @Override
    protected void drawChart(Canvas canvas) {
        calculateOffsets();
        RectF content = mViewPortHandler.getContentRect();
        if (mDrawGridBackground) {
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setColor(Color.rgb(240, 240, 240));
            canvas.drawRect(content, mPaint);
        }
        drawYAxis(canvas, mAxisLeft, content.left);
        // Both axes are laid out on the left axis's bounds (yMin and yMax read only mAxisLeft), so
        // a fixed minimum or maximum set on the right axis is ignored here, unlike MPAndroidChart,
        // where each y axis works out its own range.
        drawYAxis(canvas, mAxisRight, content.right);
        drawXAxis(canvas);
        drawBars(canvas);
        drawLegend(canvas);
        Highlight highlight = mHighlight;
        BarEntry entry = highlight != null ? entryFor(highlight) : null;
        if (mMarker != null && entry != null) {
            mMarker.refreshContent(entry, highlight);
            // The marker is placed with its bottom centre on the bar's top here, because this
            // stub's MarkerView centres itself above the point; MPAndroidChart's MarkerView moves
            // by getOffset instead, which defaults to zero and puts the marker's top-left corner
            // at the point.
            mMarker.draw(canvas, pixelX(entry.getX()), pixelY(Math.max(0f, entry.getY())));
        }
    }

    private void calculateOffsets() {
        float pad = dp(8);
        float left = pad;
        float right = pad;
        float top = pad;
        float bottom = pad;
        if (mAxisLeft.isEnabled() && mAxisLeft.isDrawLabelsEnabled()) {
            left += widestYLabel(mAxisLeft);
        }
        if (mAxisRight.isEnabled() && mAxisRight.isDrawLabelsEnabled()) {
            right += widestYLabel(mAxisRight);
        }
        if (mXAxis.isEnabled() && mXAxis.isDrawLabelsEnabled()) {
            float height = xLabelHeight() + dp(4);
            if (mXAxis.getPosition() == XAxis.XAxisPosition.BOTTOM) {
                bottom += height;
            } else {
                top += height;
            }
        }
        if (mLegend.isEnabled() && !mLegend.isDrawInsideEnabled()) {
            float height = legendHeight() + dp(4);
            if (mLegend.getVerticalAlignment() == Legend.LegendVerticalAlignment.BOTTOM) {
                bottom += height;
            } else {
                top += height;
            }
        }
        mViewPortHandler.restrainViewPort(left, top, getWidth() - right, getHeight() - bottom);
    }

    private void textPaint(float sizeDp, int color) {
        mTextPaint.setTextSize(dp(sizeDp));
        mTextPaint.setColor(color);
    }

    private float widestYLabel(YAxis axis) {
        textPaint(axis.getTextSize(), axis.getTextColor());
        float widest = 0;
        float interval = axis.getLabelInterval(yMax() - yMin());
        for (float y = yMin(); y <= yMax() + interval * 0.001f; y += interval) {
            widest = Math.max(widest, mTextPaint.measureText(axis.getFormattedLabel(y)));
        }
        return widest;
    }

    private float xLabelHeight() {
        textPaint(mXAxis.getTextSize(), mXAxis.getTextColor());
        float widest = 0;
        for (float x = firstXLabel(); x <= mData.getXMax(); x += xInterval()) {
            widest = Math.max(widest, mTextPaint.measureText(mXAxis.getFormattedLabel(x)));
        }
        double angle = Math.toRadians(mXAxis.getLabelRotationAngle());
        float textHeight = mTextPaint.getFontSpacing();
        return (float) (Math.abs(Math.sin(angle)) * widest + Math.abs(Math.cos(angle)) * textHeight);
    }

    private float xInterval() {
        return mXAxis.getLabelInterval(xRange() - 1f);
    }

    private float firstXLabel() {
        float interval = xInterval();
        return (float) Math.ceil(mData.getXMin() / interval) * interval;
    }

    private void drawYAxis(Canvas canvas, YAxis axis, float edge) {
        if (!axis.isEnabled()) {
            return;
        }
        RectF content = mViewPortHandler.getContentRect();
        float interval = axis.getLabelInterval(yMax() - yMin());
        for (float y = yMin(); y <= yMax() + interval * 0.001f; y += interval) {
            float py = pixelY(y);
            if (axis.isDrawGridLinesEnabled()) {
                line(canvas, content.left, py, content.right, py, Color.LTGRAY);
            }
            if (axis.isDrawLabelsEnabled()) {
                textPaint(axis.getTextSize(), axis.getTextColor());
                mTextPaint.setTextAlign(axis.isLeft() ? Paint.Align.RIGHT : Paint.Align.LEFT);
                float px = axis.isLeft() ? edge - dp(4) : edge + dp(4);
                canvas.drawText(axis.getFormattedLabel(y), px, py + mTextPaint.getTextSize() / 3, mTextPaint);
            }
        }
        if (axis.isDrawAxisLineEnabled()) {
            line(canvas, edge, content.top, edge, content.bottom, Color.GRAY);
        }
    }

    private void drawXAxis(Canvas canvas) {
        if (!mXAxis.isEnabled()) {
            return;
        }
        RectF content = mViewPortHandler.getContentRect();
        boolean bottom = mXAxis.getPosition() == XAxis.XAxisPosition.BOTTOM;
        float axisY = bottom ? content.bottom : content.top;
        float angle = mXAxis.getLabelRotationAngle();
        for (float x = firstXLabel(); x <= mData.getXMax(); x += xInterval()) {
            float px = pixelX(x);
            if (px < content.left - 1 || px > content.right + 1) {
                continue;
            }
            if (mXAxis.isDrawGridLinesEnabled()) {
                line(canvas, px, content.top, px, content.bottom, Color.LTGRAY);
            }
            if (!mXAxis.isDrawLabelsEnabled()) {
                continue;
            }
            String label = mXAxis.getFormattedLabel(x);
            textPaint(mXAxis.getTextSize(), mXAxis.getTextColor());
            float half = mTextPaint.measureText(label) / 2;
            if (mXAxis.isAvoidFirstLastClippingEnabled() && angle == 0) {
                px = Math.max(half, Math.min(getWidth() - half, px));
            }
            float textHeight = mTextPaint.getTextSize();
            float py = bottom ? axisY + dp(4) + textHeight : axisY - dp(4);
            canvas.save();
            canvas.rotate(angle, px, bottom ? axisY + dp(4) : axisY - dp(4));
            // a turned label ends at its bar rather than centring on it
            mTextPaint.setTextAlign(angle == 0 ? Paint.Align.CENTER : angle < 0 ? Paint.Align.RIGHT : Paint.Align.LEFT);
            canvas.drawText(label, px, py, mTextPaint);
            canvas.restore();
        }
        if (mXAxis.isDrawAxisLineEnabled()) {
            line(canvas, content.left, axisY, content.right, axisY, Color.GRAY);
        }
    }

    private void drawBars(Canvas canvas) {
        RectF content = mViewPortHandler.getContentRect();
        float halfWidth = mData.getBarWidth() / 2;
        // Values are written while the x range divided by the zoom is below the maximum count;
        // MPAndroidChart instead compares the entry count of all data sets against the maximum
        // times the x scale, so with several data sets it stops writing values sooner than this
        // stub does.
        boolean drawValues = xRange() / mViewPortHandler.getScaleX() < mMaxVisibleValueCount;
        canvas.save();
        canvas.clipRect(content);
        List<IBarDataSet> sets = mData.getDataSets();
        for (int d = 0; d < sets.size(); d++) {
            IBarDataSet set = sets.get(d);
            int shown = (int) Math.ceil(set.getEntryCount() * mPhaseX);
            for (int i = 0; i < shown; i++) {
                BarEntry e = set.getEntryForIndex(i);
                float left = pixelX(e.getX() - halfWidth);
                float right = pixelX(e.getX() + halfWidth);
                if (right < content.left || left > content.right) {
                    continue;
                }
                mPaint.setStyle(Paint.Style.FILL);
                if (mDrawBarShadow) {
                    mPaint.setColor(set.getBarShadowColor());
                    canvas.drawRect(left, content.top, right, content.bottom, mPaint);
                }
                mRect.set(left, pixelY(Math.max(0f, e.getY())), right, pixelY(Math.min(0f, e.getY())));
                mPaint.setColor(set.getColor());
                canvas.drawRect(mRect, mPaint);
                if (mHighlight != null && mHighlight.getDataSetIndex() == d && mHighlight.getX() == e.getX()) {
                    // The selected bar is always darkened with black at alpha 120, whatever the
                    // data set sets; MPAndroidChart uses the data set's own highlight colour and
                    // alpha, which only default to these values.
                    mPaint.setColor(Color.argb(120, 0, 0, 0));
                    canvas.drawRect(mRect, mPaint);
                }
                if (drawValues && set.isDrawValuesEnabled()) {
                    drawValue(canvas, set, d, e, (left + right) / 2, mRect.top);
                }
            }
        }
        canvas.restore();
    }

    private void drawValue(Canvas canvas, IBarDataSet set, int dataSetIndex, BarEntry e, float x, float barTop) {
        IValueFormatter formatter = set.getValueFormatter();
        String text = formatter != null
                ? formatter.getFormattedValue(e.getY(), e, dataSetIndex, mViewPortHandler)
                : mAxisLeft.getFormattedLabel(e.getY());
        if (text == null) {
            return;
        }
        textPaint(10f, Color.DKGRAY);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        float y = mDrawValueAboveBar ? barTop - dp(4) : barTop + dp(4) + mTextPaint.getTextSize();
        canvas.drawText(text, x, y, mTextPaint);
    }

    private float legendHeight() {
        textPaint(mLegend.getTextSize(), mLegend.getTextColor());
        int rows = mLegend.getOrientation() == Legend.LegendOrientation.VERTICAL ? mData.getDataSets().size() : 1;
        return rows * mTextPaint.getFontSpacing();
    }

    private void drawLegend(Canvas canvas) {
        if (!mLegend.isEnabled()) {
            return;
        }
        textPaint(mLegend.getTextSize(), mLegend.getTextColor());
        mTextPaint.setTextAlign(Paint.Align.LEFT);
        RectF content = mViewPortHandler.getContentRect();
        boolean inside = mLegend.isDrawInsideEnabled();
        boolean bottom = mLegend.getVerticalAlignment() == Legend.LegendVerticalAlignment.BOTTOM;
        boolean vertical = mLegend.getOrientation() == Legend.LegendOrientation.VERTICAL;
        float lineHeight = mTextPaint.getFontSpacing();
        float form = dp(8);
        float y = bottom ? (inside ? content.bottom : getHeight() - dp(8)) - legendHeight() : (inside ? content.top : dp(8));
        float x = content.left;
        List<IBarDataSet> sets = mData.getDataSets();
        float width = 0;
        for (IBarDataSet set : sets) {
            float item = form + dp(4) + mTextPaint.measureText(set.getLabel() == null ? "" : set.getLabel()) + dp(8);
            width = vertical ? Math.max(width, item) : width + item;
        }
        if (mLegend.getHorizontalAlignment() == Legend.LegendHorizontalAlignment.RIGHT) {
            x = content.right - width;
        }
        for (IBarDataSet set : sets) {
            float middle = y + lineHeight / 2;
            mPaint.setColor(set.getColor());
            if (mLegend.getForm() == Legend.LegendForm.LINE) {
                mPaint.setStrokeWidth(dp(3));
                canvas.drawLine(x, middle, x + form, middle, mPaint);
            } else {
                mPaint.setStyle(Paint.Style.FILL);
                canvas.drawRect(x, middle - form / 2, x + form, middle + form / 2, mPaint);
            }
            String label = set.getLabel() == null ? "" : set.getLabel();
            canvas.drawText(label, x + form + dp(4), middle + mTextPaint.getTextSize() / 3, mTextPaint);
            if (vertical) {
                y += lineHeight;
            } else {
                x += form + dp(4) + mTextPaint.measureText(label) + dp(8);
            }
        }
    }

    private void line(Canvas canvas, float x1, float y1, float x2, float y2, int color) {
        mPaint.setColor(color);
        mPaint.setStrokeWidth(1);
        canvas.drawLine(x1, y1, x2, y2, mPaint);
    }

    // ---- touch and selection ----

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!mTouchEnabled || !hasData()) {
            return super.onTouchEvent(event);
        }
        float x = event.getX();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mTouchStartX = x;
                mLastTouchX = x;
                mDragging = false;
                if (mDragEnabled && mViewPortHandler.canScrollX() && getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (!mDragging && Math.abs(x - mTouchStartX) > ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
                    mDragging = true;
                }
                if (mDragging) {
                    if (mDragEnabled && mViewPortHandler.canScrollX()) {
                        mViewPortHandler.translateX(x - mLastTouchX);
                        invalidate();
                    } else if (mHighlightPerDragEnabled) {
                        select(highlightAt(x, event.getY()), false);
                    }
                }
                mLastTouchX = x;
                break;
            case MotionEvent.ACTION_UP:
                if (!mDragging) {
                    select(highlightAt(x, event.getY()), true);
                }
                break;
            default:
                break;
        }
        return true;
    }

    /** A tap on the selected bar again, or beside the bars, clears the selection. */
    private void select(Highlight highlight, boolean tap) {
        if (highlight == null || (tap && highlight.equalTo(mHighlight))) {
            if (mHighlight != null || tap) {
                mHighlight = null;
                if (mSelectionListener != null) {
                    mSelectionListener.onNothingSelected();
                }
            }
        } else if (!highlight.equalTo(mHighlight)) {
            mHighlight = highlight;
            if (mSelectionListener != null) {
                mSelectionListener.onValueSelected(entryFor(highlight), highlight);
            }
        }
        invalidate();
    }

    /** the bar whose slot holds the touched point, of the first data set that allows selection */
    private Highlight highlightAt(float px, float py) {
        if (!mViewPortHandler.getContentRect().contains(px, py)) {
            return null;
        }
        float x = valueX(px);
        List<IBarDataSet> sets = mData.getDataSets();
        for (int d = 0; d < sets.size(); d++) {
            IBarDataSet set = sets.get(d);
            if (!set.isHighlightEnabled()) {
                continue;
            }
            for (int i = 0; i < set.getEntryCount(); i++) {
                BarEntry e = set.getEntryForIndex(i);
                // The first data set that allows selection and has an entry within half a slot of
                // the touch wins; MPAndroidChart looks at every data set and picks the entry
                // nearest the touch in pixels, so with grouped bars the two can select different
                // bars.
                if (Math.abs(e.getX() - x) <= 0.5f) {
                    return new Highlight(e.getX(), e.getY(), d);
                }
            }
        }
        return null;
    }

    private BarEntry entryFor(Highlight highlight) {
        if (mData == null || highlight.getDataSetIndex() >= mData.getDataSets().size()) {
            return null;
        }
        IBarDataSet set = mData.getDataSets().get(highlight.getDataSetIndex());
        for (int i = 0; i < set.getEntryCount(); i++) {
            if (set.getEntryForIndex(i).getX() == highlight.getX()) {
                return set.getEntryForIndex(i);
            }
        }
        return null;
    }
}
