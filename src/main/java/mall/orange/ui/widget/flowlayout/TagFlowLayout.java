/*
 * Turns each TagAdapter item into a child view and reports taps with the tag's position. Line
 * wrapping and the line limit come from FlowLayout.
 */
package mall.orange.ui.widget.flowlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * desc : 由 TagAdapter 生成标签的流式布局，点击标签回调 OnTagClickListener
 */
public class TagFlowLayout extends FlowLayout {

    private OnTagClickListener mOnTagClickListener;

    public TagFlowLayout(Context context) {
        super(context);
    }

    public TagFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 换掉全部标签；生成标签时 getLineHeight 等仍是上次布局的结果
     */
    public void setAdapter(TagAdapter adapter) {
        // Removes the old tags first, so each call rebuilds the child list from scratch.
        removeAllViews();
        for (int i = 0; i < adapter.getCount(); i++) {
            // Each tag's click handler captures its own position, because the loop index itself
            // cannot be captured.
            final int position = i;
            @SuppressWarnings("unchecked")
            View tag = adapter.getView(this, i, adapter.getItem(i));
            tag.setOnClickListener(v -> {
                // The listener is read when the tap happens, so it can be set before or after
                // setAdapter. The value onTagClick returns is ignored here.
                if (mOnTagClickListener != null) {
                    mOnTagClickListener.onTagClick(v, position, TagFlowLayout.this);
                }
            });
            // A tag with no layout params gets this layout's default margin-aware params when it
            // is added.
            addView(tag);
        }
    }

    public void setOnTagClickListener(OnTagClickListener listener) {
        mOnTagClickListener = listener;
    }

    public interface OnTagClickListener {
        boolean onTagClick(View view, int position, FlowLayout parent);
    }
}
