/*
 * Shows a clear icon as the end compound drawable of an edit text while it has focus and holds
 * text, and clears the text when a tap ends over that icon. The constructor registers the widget
 * as its own focus listener and text watcher. setOnFocusChangeListener is overridden to store an
 * outside listener, which onFocusChange forwards to after updating the icon.
 */
package mall.orange.ui.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.content.ContextCompat;

import mall.orange.ui.R;

/**
 * desc : 带清除按钮的输入框：有焦点且有内容时右侧显示清除图标，点击图标清空内容
 */
public class EditWithClearWidget extends AppCompatEditText
        implements View.OnFocusChangeListener, TextWatcher {

    private Drawable mClearDrawable;
    private OnFocusChangeListener mFocusListener;

    public EditWithClearWidget(Context context) {
        this(context, null);
    }

    public EditWithClearWidget(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public EditWithClearWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Bounds must be set because setCompoundDrawablesRelative draws each drawable at its own
        // bounds.
        mClearDrawable = ContextCompat.getDrawable(context, R.drawable.ui_icon_edit_clear);
        mClearDrawable.setBounds(0, 0, mClearDrawable.getIntrinsicWidth(), mClearDrawable.getIntrinsicHeight());
        setClearIconVisible(false);
        // super is called because the overridden setter would only store the listener instead of
        // registering this one.
        super.setOnFocusChangeListener(this);
        addTextChangedListener(this);
    }

    @Override
    public void setOnFocusChangeListener(OnFocusChangeListener listener) {
        mFocusListener = listener;
    }

    private void setClearIconVisible(boolean visible) {
        Drawable[] drawables = getCompoundDrawablesRelative();
        // The start, top and bottom drawables are kept; only the end slot is swapped.
        setCompoundDrawablesRelative(drawables[0], drawables[1], visible ? mClearDrawable : null, drawables[3]);
    }

    /**
     * 清除图标是否正显示
     */
    private boolean isClearIconVisible() {
        // Compares by identity with the drawable this widget set.
        return getCompoundDrawablesRelative()[2] == mClearDrawable;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && isClearIconVisible()) {
            // Only the x position is checked, so any ACTION_UP from the icon's left edge rightward
            // clears the text.
            int iconLeft = getWidth() - getPaddingRight() - mClearDrawable.getBounds().width();
            if (event.getX() >= iconLeft) {
                setText("");
                return true;
            }
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        setClearIconVisible(hasFocus && getText() != null && getText().length() > 0);
        if (mFocusListener != null) {
            mFocusListener.onFocusChange(view, hasFocus);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Text changes made while unfocused, such as a setText from code, leave the icon as it
        // was.
        if (isFocused()) {
            setClearIconVisible(s.length() > 0);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
