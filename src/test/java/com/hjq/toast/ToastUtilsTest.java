package com.hjq.toast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.hjq.toast.config.IToastStyle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ToastUtilsTest {

    @Test
    public void showsTheTextInTheStyleViewAfterTheInterceptor() throws Exception {
        ToastUtils.init(RuntimeEnvironment.getApplication(), new IToastStyle() {
            @Override
            public View createView(Context context) {
                TextView view = new TextView(context);
                view.setId(android.R.id.message);
                return view;
            }

            @Override
            public int getGravity() {
                return Gravity.BOTTOM;
            }
        });
        List<CharSequence> asked = new ArrayList<>();
        ToastUtils.setInterceptor(text -> {
            asked.add(text);
            return "拦截".contentEquals(text);
        });

        ToastUtils.show("复制成功");
        assertEquals("复制成功", ShadowToast.getTextOfLatestToast());
        assertEquals(Gravity.BOTTOM, ShadowToast.getLatestToast().getGravity());

        ToastUtils.show("拦截");
        ToastUtils.show("");
        assertEquals(1, ShadowToast.shownToastCount());

        // callbacks of worker threads (downloads) toast too: on the main thread
        Thread worker = new Thread(() -> ToastUtils.show("已保存到相册"));
        worker.start();
        worker.join();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("已保存到相册", ShadowToast.getTextOfLatestToast());
        assertEquals(List.of("复制成功", "拦截", "已保存到相册"), asked);
        ToastUtils.setInterceptor(null);
    }
}
