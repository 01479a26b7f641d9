/*
 * Text view that turns on fake bold on its paint in every constructor, so any text it shows is
 * drawn with a synthesized bold stroke rather than a bold typeface.
 */
package mall.orange.ui.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * 设置textView加粗
 */
public class TextBoldView extends AppCompatTextView {
    public TextBoldView(Context context) {
        super(context);
        getPaint().setFakeBoldText(true);
    }

    public TextBoldView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getPaint().setFakeBoldText(true);
    }

    public TextBoldView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        getPaint().setFakeBoldText(true);
    }
}
