/*
 * Draws the chart's highlight marker as a rounded bubble with a small arrow pointing at the
 * touched point. For bar charts, refreshContent fills the text from the bar data sets before the
 * parent class measures the view. draw then places the bubble above the point, or below it when
 * there is not enough room above, draws the arrow and bubble on a translated canvas, and lets the
 * view draw its text inside. The arrow and corner sizes are dp values converted to pixels with the
 * view's display metrics.
 */
package mall.orange.store.dialog;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.widget.TextView;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.Chart;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

import java.util.List;

import mall.orange.store.R;

/**
 * 自定义折线图marker图
 */
public class LineChartMarkView extends MarkerView {

    //提示框背景色
    private final int DEFAULT_INDICATOR_COLOR = 0x22222222;

    //箭头的高度
    private final int ARROW_HEIGHT = dp2px(5);
    //箭头的宽度
    private final int ARROW_WIDTH = dp2px(10);
    //箭头根bubble距离
    private final float ARROW_OFFSET = dp2px(2);
    //提示框圆角半径
    private final float BG_CORNER = dp2px(4);

    /**
     * Text view inside the marker layout, rewritten on each highlight.
     */
    private final TextView tvContent;

    //点
    private Bitmap bitmapForDot;
    /**
     * Size of the optional dot drawn centred on the point; while no dot bitmap is set these stay 0
     * and add nothing to the offsets in draw.
     */
    private int bitmapWidth;
    private int bitmapHeight;

    public LineChartMarkView(Context context) {
        super(context, R.layout.layout_markview); // 加载一个自定义的标记视图布局
        tvContent = findViewById(R.id.tvContent);
    }



    // 通过资源ID获取位图对象
    private static Bitmap getBitmap(Context mContext, int vectorDrawableId) {
        // On API levels above 21 the drawable is rasterised onto a canvas at its intrinsic size,
        // so vector resources work; otherwise the resource is decoded directly as a bitmap.
        Bitmap bitmap;
        // 检查当前系统版本是否大于21
        if (Build.VERSION.SDK_INT > 21) {
            // 从资源中获得一个 Drawable 对象
            Drawable vectorDrawable = mContext.getDrawable(vectorDrawableId);
            bitmap = Bitmap.createBitmap(
                    vectorDrawable.getIntrinsicWidth(),
                    vectorDrawable.getIntrinsicHeight(),
                    Bitmap.Config.ARGB_8888);

            // 创建一个 Canvas 对象
            Canvas canvas = new Canvas(bitmap);
            // 设置 Drawable 的边界
            vectorDrawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            // 绘制 Drawable
            vectorDrawable.draw(canvas);

        } else {
            // 直接将给定资源 ID 对应的图片解码成位图对象
            bitmap = BitmapFactory.decodeResource(mContext.getResources(), vectorDrawableId);
        }
        return bitmap;
    }

    @Override
    public void refreshContent(Entry e, Highlight highlight) {
        // 刷新标记视图，更新文本内容

        Chart chartView = getChartView();
        if (chartView instanceof BarChart){
            List<IBarDataSet> dataSets = ((BarChart) chartView).getBarData().getDataSets();
            for (int i = 0 ; i < dataSets .size(); i++) {
                BarDataSet dataSetItem = (BarDataSet) dataSets.get(i);
                List<BarEntry> values = dataSetItem.getValues();
                // The entry's x value is cast and used as an index into each data set, so bar x
                // values must be 0-based positions. Each pass overwrites the text, so the last
                // data set's label and value are what show.
                BarEntry entry = values.get((int)e.getX());
                float y = entry.getY();
                tvContent.setText(dataSetItem.getLabel()+"："+y);
            }
            String data = (String)e.getData();

        }
        // Called after the text is set so that the parent class measures and lays out the marker
        // at its new size.
        super.refreshContent(e, highlight);
    }

    @Override
    public void draw(Canvas canvas, float posX, float posY) {
        // Without a chart there is no frame to check against, so the library's default placement
        // is used.
        if (getChartView() == null) { // check if the chart is null
            super.draw(canvas, posX, posY); // 在指定位置绘制标记视图
            return;
        }

        /* bubblePaint 是圆角部分的画笔
           arrowPaint 是箭头部分的画笔
         */
        Paint bubblePaint = new Paint();
        bubblePaint.setStyle(Paint.Style.FILL);
        bubblePaint.setAntiAlias(true);
        bubblePaint.setColor(DEFAULT_INDICATOR_COLOR);

        Paint arrowPaint = new Paint();
        arrowPaint.setStyle(Paint.Style.FILL);
        arrowPaint.setAntiAlias(true);
        arrowPaint.setColor(DEFAULT_INDICATOR_COLOR);
        float w = getWidth();
        float h = getHeight();

        // The save count is restored at the end, which removes all translations below before the
        // chart draws anything else.
        int src = canvas.save();
        canvas.translate(posX, posY);
        if (bitmapForDot != null) {
            canvas.drawBitmap(bitmapForDot, -(float) bitmapWidth / 2, -(float) bitmapHeight / 2, null);
        }
        Path path = new Path();
        // Needed room above the point is arrow + bubble height + gap + half the dot. With h =
        // 40px, a 10px arrow, a 4px gap and no dot, that is 54px, so a point at posY = 30 gets its
        // bubble below.
        if (posY < (ARROW_HEIGHT + h + ARROW_OFFSET + ((float) bitmapHeight / 2))) {
            canvas.translate(0, (ARROW_HEIGHT + h + ARROW_OFFSET + (float) bitmapHeight / 2));
            path.moveTo(0, -(ARROW_HEIGHT + h));
            // The triangle base sits BG_CORNER inside the bubble's edge, so the tip sticks out
            // exactly ARROW_HEIGHT past the bubble.
            path.lineTo((float) ARROW_WIDTH / 2, -(h - BG_CORNER));
            path.lineTo(-(float) ARROW_WIDTH / 2, -(h - BG_CORNER));
            path.lineTo(0, -(ARROW_HEIGHT + h));
            RectF rect = new RectF(-w / 2, -h, w / 2, 0);
            canvas.drawPath(path, arrowPaint);
            canvas.drawRoundRect(rect, BG_CORNER, BG_CORNER, bubblePaint);
            // Moves the origin to the bubble's top-left corner so that the view's own layout draws
            // its text inside the bubble.
            canvas.translate(-w / 2, -h);
        } else {
            // Bubble above the point: shift up by the same total, then draw the rectangle from 0
            // to h with the arrow tip pointing down at h + ARROW_HEIGHT.
            canvas.translate(0, (-h - ARROW_HEIGHT - ARROW_OFFSET - (float) bitmapHeight / 2));
            path.moveTo(0, (ARROW_HEIGHT + h));
            path.lineTo((float) ARROW_WIDTH / 2, (h - BG_CORNER));
            path.lineTo(-(float) ARROW_WIDTH / 2, (h - BG_CORNER));
            path.lineTo(0, (ARROW_HEIGHT + h));
            RectF rect = new RectF(-w / 2, 0, w / 2, h);
            canvas.drawPath(path, arrowPaint);
            canvas.drawRoundRect(rect, BG_CORNER, BG_CORNER, bubblePaint);
            canvas.translate(-w / 2, 0);
        }
        // Draws the marker view's children, such as the text, at the translated origin.
        draw(canvas);
        canvas.restoreToCount(src);
    }

    /**
     * dp to px
     */
    private int dp2px(int dp) {
        // Converts through the view's own resources, so the results depend on the density of the
        // display showing the chart.
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, displayMetrics));
    }


}
