/*
 * Renders HTML into a TextView with an image getter. The getter returns an empty LevelListDrawable
 * for each img tag and fills it when Glide finishes loading. Each loaded image is scaled to the
 * view's content width, keeping its aspect ratio, and setting the text again makes the view draw
 * it with the new bounds.
 */
package mall.orange.ui.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LevelListDrawable;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.text.HtmlCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

/**
 * desc : 在 TextView 中显示带网络图片的 HTML 富文本
 */
public class RichTextUtils {

    /**
     * 文字立即显示；每张 &lt;img&gt; 先占位，图片加载后按控件宽度等比缩放并刷新文字
     */
    public static void showRichHtmlWithImageUrl(Context context, TextView textView, String html) {
        if (EmptyUtils.isEmpty(html)) {
            textView.setText("");
            return;
        }
        textView.setText(HtmlCompat.fromHtml(html, HtmlCompat.FROM_HTML_MODE_LEGACY, source -> {
            LevelListDrawable holder = new LevelListDrawable();
            // Zero bounds keep the placeholder from taking up space until the image arrives.
            holder.setBounds(0, 0, 0, 0);
            Glide.with(context).load(source).into(new CustomTarget<Drawable>() {
                @Override
                public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                    int maxWidth = textView.getWidth() - textView.getPaddingLeft() - textView.getPaddingRight();
                    int width = resource.getIntrinsicWidth();
                    int height = resource.getIntrinsicHeight();
                    // Example: a 200x100 image in a view with 600 px of content width becomes
                    // 600x300. Before the view is measured, maxWidth is not positive and the
                    // intrinsic size is kept.
                    if (maxWidth > 0 && width > 0 && width != maxWidth) {
                        height = height * maxWidth / width;
                        width = maxWidth;
                    }
                    holder.addLevel(1, 1, resource);
                    holder.setBounds(0, 0, width, height);
                    // Level 1 selects the image that was just added at level 1.
                    holder.setLevel(1);
                    // Setting the same text again makes the view measure and draw the drawable
                    // with its new bounds.
                    textView.setText(textView.getText());
                }

                @Override
                public void onLoadCleared(@Nullable Drawable placeholder) {
                }
            });
            return holder;
        }, null));
    }
}
