package com.hjq.bar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.ContextThemeWrapper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TitleBarTest {

    private final Context mContext = new ContextThemeWrapper(RuntimeEnvironment.getApplication(),
            mall.orange.shop.R.style.AppTheme);

    @Test
    public void attributesShowAndTheRightPartReportsItsClick() {
        TitleBar.setDefaultStyle(new TestStyle());
        TitleBar bar = new TitleBar(mContext, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.title, "订单详情")
                .addAttribute(R.attr.rightTitle, "兑换记录")
                .addAttribute(R.attr.titleColor, "#FF0000")
                .build());
        assertEquals("订单详情", bar.getTitle().toString());
        assertEquals(Color.RED, bar.getTitleView().getCurrentTextColor());
        assertEquals("兑换记录", bar.getRightView().getText().toString());
        // no leftIcon given: the style's back icon
        assertNotNull(bar.getLeftView().getCompoundDrawablesRelative()[0]);

        // the left part's click is AppActivityTest's; PaySuccessDelegate listens to the right one
        List<View> rightClicks = new ArrayList<>();
        bar.setOnTitleBarListener(new OnTitleBarListener() {
            @Override
            public void onRightClick(View view) {
                rightClicks.add(view);
            }
        });
        bar.getRightView().performClick();
        bar.getTitleView().performClick();
        assertEquals(List.of(bar.getRightView()), rightClicks);
    }

    @Test
    public void nullLeftIconHidesTheBackPart() {
        TitleBar.setDefaultStyle(new TestStyle());
        TitleBar bar = new TitleBar(mContext, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.leftIcon, "@null")
                .build());
        assertNull(bar.getLeftView().getCompoundDrawablesRelative()[0]);
        assertEquals(View.GONE, bar.getLeftView().getVisibility());
        // as ShopCartDelegate does when the cart is opened as a screen
        bar.setLeftIcon(android.R.drawable.ic_menu_close_clear_cancel);
        assertEquals(View.VISIBLE, bar.getLeftView().getVisibility());
    }

    private static final class TestStyle implements ITitleBarStyle {

        @Override
        public Drawable getBackground(Context context) {
            return new ColorDrawable(Color.WHITE);
        }

        @Override
        public Drawable getBackIcon(Context context) {
            return new ColorDrawable(Color.BLACK);
        }

        @Override
        public int getTitleColor(Context context) {
            return Color.BLACK;
        }

        @Override
        public int getChildColor(Context context) {
            return Color.GRAY;
        }

        @Override
        public float getTitleSize(Context context) {
            return 18;
        }

        @Override
        public float getChildSize(Context context) {
            return 14;
        }

        @Override
        public boolean isLineVisible(Context context) {
            return true;
        }

        @Override
        public Drawable getLineDrawable(Context context) {
            return new ColorDrawable(Color.LTGRAY);
        }
    }
}
