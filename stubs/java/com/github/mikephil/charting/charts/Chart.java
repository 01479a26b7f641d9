// Stand-in for MPAndroidChart's Chart (com.github.mikephil.charting; no registry serves the library):
// what every chart has: legend, description, "no data" text, selection listener, marker, the
// view port, the x animation and the touch switches.
package com.github.mikephil.charting.charts;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.ComponentBase;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.ViewPortHandler;

/**
 * desc: 图表基类
 */
public abstract class Chart extends View {

    protected final ComponentBase mDescription = new ComponentBase();
    protected final Legend mLegend = new Legend();
    protected final ViewPortHandler mViewPortHandler = new ViewPortHandler();
    protected final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected OnChartValueSelectedListener mSelectionListener;
    protected MarkerView mMarker;
    protected Highlight mHighlight;
    protected boolean mTouchEnabled = true;
    protected boolean mHighlightPerDragEnabled = true;
    /** share of the entries drawn, from left to right: animateX runs it from 0 to 1 */
    protected float mPhaseX = 1f;
    private String mNoDataText = "No chart data available.";

    public Chart(Context context) {
        super(context);
    }

    public Chart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The chart's description has no text here; only its switch is kept. */
    public ComponentBase getDescription() {
        return mDescription;
    }

    public Legend getLegend() {
        return mLegend;
    }

    public ViewPortHandler getViewPortHandler() {
        return mViewPortHandler;
    }

    public void setOnChartValueSelectedListener(OnChartValueSelectedListener listener) {
        mSelectionListener = listener;
    }

    public void setMarker(MarkerView marker) {
        mMarker = marker;
    }

    public void setTouchEnabled(boolean enabled) {
        mTouchEnabled = enabled;
    }

    /** whether a drag that doesn't scroll the chart moves the selection along */
    public void setHighlightPerDragEnabled(boolean enabled) {
        mHighlightPerDragEnabled = enabled;
    }

    /** A drag stops where the finger lifts here (no fling), which is what false asks for. */
    public void setDragDecelerationEnabled(boolean enabled) {
    }

    public void setNoDataText(String text) {
        mNoDataText = text;
        invalidate();
    }

    /** Draws the entries in from left to right over the given time. */
    public void animateX(int durationMillis) {
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(durationMillis);
        animator.addUpdateListener(animation -> {
            mPhaseX = (float) animation.getAnimatedValue();
            invalidate();
        });
        animator.start();
    }

    protected abstract boolean hasData();

    protected abstract void drawChart(Canvas canvas);

    @Override
    protected void onDraw(Canvas canvas) {
        if (hasData()) {
            drawChart(canvas);
            return;
        }
        mTextPaint.setColor(Color.rgb(247, 189, 51));
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mTextPaint.setTextSize(12 * getResources().getDisplayMetrics().density);
        canvas.drawText(mNoDataText, getWidth() / 2f, getHeight() / 2f, mTextPaint);
    }

    protected float dp(float dp) {
        return dp * getResources().getDisplayMetrics().density;
    }
}
