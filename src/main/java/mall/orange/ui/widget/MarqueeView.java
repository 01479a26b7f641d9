/*
 * Forces a single-line TextView into an endless marquee that runs without needing focus.
 */
package mall.orange.ui.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * desc : 单行跑马灯文字：不需要取得焦点，文字过长时一直滚动
 */
public class MarqueeView extends AppCompatTextView {

    public MarqueeView(Context context) {
        this(context, null);
    }

    public MarqueeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSingleLine(true);
        setEllipsize(TextUtils.TruncateAt.MARQUEE);
        // -1 repeats the marquee forever.
        setMarqueeRepeatLimit(-1);
        setSelected(true);
    }

    @Override
    public boolean isFocused() {
        // Always reporting focus keeps the marquee from stopping when real focus moves to another
        // view.
        return true;
    }
}
