package com.hjq.shape;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Application;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.ContextThemeWrapper;

import com.hjq.shape.view.ShapeButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ShapeDrawableBuilderTest {

    private final Context mContext = new ContextThemeWrapper(RuntimeEnvironment.getApplication(),
            mall.orange.shop.R.style.AppTheme);

    @Test
    public void attributesDrawTheBackgroundAndTheBuilderRedrawsIt() {
        ShapeButton button = new ShapeButton(mContext, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.shape_solidColor, "#F76F14")
                .addAttribute(R.attr.shape_radius, "4px")
                .build());
        GradientDrawable background = (GradientDrawable) button.getBackground();
        assertEquals(Color.parseColor("#F76F14"), background.getColor().getDefaultColor());
        assertArrayEquals(new float[]{4, 4, 4, 4, 4, 4, 4, 4}, background.getCornerRadii(), 0);

        // as GoodSkuDialog greys the buy button: nothing changes until buildBackgroundDrawable()
        button.getShapeDrawableBuilder().setStrokeWidth(1).setStrokeColor(Color.parseColor("#CECECE"))
                .setSolidColor(Color.parseColor("#F5F5F5")).setRadius(8);
        assertSame(background, button.getBackground());
        Drawable built = button.getShapeDrawableBuilder().buildBackgroundDrawable();
        assertSame(built, button.getBackground());
        assertEquals(Color.parseColor("#F5F5F5"), ((GradientDrawable) built).getColor().getDefaultColor());
        assertArrayEquals(new float[]{8, 8, 8, 8, 8, 8, 8, 8}, ((GradientDrawable) built).getCornerRadii(), 0);

        button.getTextColorBuilder().setTextColor(Color.WHITE).intoTextColor();
        assertEquals(Color.WHITE, button.getCurrentTextColor());
    }
}
