/*
 * The constructor builds three TextViews and a one-pixel line, then applies the default style as
 * it stands at that moment, so bars already built keep their look when the style changes later.
 * Layout attributes are read after the style and so override it, the icons last, because
 * setLeftIcon and setRightIcon also recompute whether each side part shows. The title is capped at
 * the screen width less 80dp per side, so it stays clear of the side parts. setTitle leaves
 * visibility alone, while the left and right setters recompute it after each change.
 */
package com.hjq.bar;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

/**
 *    desc   : Stand-in for the TitleBar library's view (com.hjq.bar is not served by any registry),
 *             written from this app's callers: a bar with a left part (back icon and/or text), a centred
 *             title and a right part (text and/or icon), and a line under it. A click on a part goes to
 *             the OnTitleBarListener. What the layout doesn't give comes from the style set with
 *             setDefaultStyle(ITitleBarStyle). A left or right part with neither text nor icon is hidden.
 *             The bar is 48dp high plus its padding, unless the layout gives it an exact height.
 *
 *             XML attributes (namespace app = http://schemas.android.com/apk/res-auto):
 *               app:title, app:titleColor, app:titleSize
 *               app:leftTitle, app:leftTitleColor, app:leftIcon   (app:leftIcon="@null": no back icon)
 *               app:rightTitle, app:rightTitleColor, app:rightIcon
 *               app:lineVisible (boolean)
 *             and android:background for the bar's background.
 */
public class TitleBar extends FrameLayout implements View.OnClickListener {

    private static ITitleBarStyle sDefaultStyle;

    private final TextView mLeftView;
    private final TextView mTitleView;
    private final TextView mRightView;
    private final View mLineView;
    private final int mBarHeight;

    private OnTitleBarListener mListener;

    public static void setDefaultStyle(ITitleBarStyle style) {
        sDefaultStyle = style;
    }

    public TitleBar(Context context) {
        this(context, null);
    }

    public TitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        mBarHeight = dp(48);
        mLeftView = addPart(Gravity.START | Gravity.CENTER_VERTICAL);
        mTitleView = addPart(Gravity.CENTER);
        mRightView = addPart(Gravity.END | Gravity.CENTER_VERTICAL);
        mTitleView.setSingleLine();
        mTitleView.setEllipsize(TextUtils.TruncateAt.END);
        mTitleView.setMaxWidth(getResources().getDisplayMetrics().widthPixels - 2 * dp(80));
        mLineView = new View(context);
        addView(mLineView, new LayoutParams(LayoutParams.MATCH_PARENT, 1, Gravity.BOTTOM));

        ITitleBarStyle style = sDefaultStyle;
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TitleBar);
        if (style != null) {
            if (getBackground() == null) {
                setBackground(style.getBackground(context));
            }
            mTitleView.setTextColor(style.getTitleColor(context));
            mTitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, style.getTitleSize(context));
            for (TextView child : new TextView[]{mLeftView, mRightView}) {
                child.setTextColor(style.getChildColor(context));
                child.setTextSize(TypedValue.COMPLEX_UNIT_PX, style.getChildSize(context));
            }
            mLineView.setBackground(style.getLineDrawable(context));
        }
        mTitleView.setText(a.getText(R.styleable.TitleBar_title));
        mLeftView.setText(a.getText(R.styleable.TitleBar_leftTitle));
        mRightView.setText(a.getText(R.styleable.TitleBar_rightTitle));
        if (a.hasValue(R.styleable.TitleBar_titleColor)) {
            mTitleView.setTextColor(a.getColor(R.styleable.TitleBar_titleColor, 0));
        }
        if (a.hasValue(R.styleable.TitleBar_titleSize)) {
            mTitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, a.getDimension(R.styleable.TitleBar_titleSize, 0));
        }
        if (a.hasValue(R.styleable.TitleBar_leftTitleColor)) {
            mLeftView.setTextColor(a.getColor(R.styleable.TitleBar_leftTitleColor, 0));
        }
        if (a.hasValue(R.styleable.TitleBar_rightTitleColor)) {
            mRightView.setTextColor(a.getColor(R.styleable.TitleBar_rightTitleColor, 0));
        }
        // a leftIcon given in the layout, even "@null" (no icon), replaces the style's back icon
        boolean leftIconGiven = false;
        for (int i = 0; attrs != null && i < attrs.getAttributeCount(); i++) {
            leftIconGiven |= attrs.getAttributeNameResource(i) == R.attr.leftIcon;
        }
        if (leftIconGiven) {
            setLeftIcon(a.getDrawable(R.styleable.TitleBar_leftIcon));
        } else {
            setLeftIcon(style != null ? style.getBackIcon(context) : null);
        }
        setRightIcon(a.getDrawable(R.styleable.TitleBar_rightIcon));
        boolean lineVisible = a.getBoolean(R.styleable.TitleBar_lineVisible,
                style != null && style.isLineVisible(context));
        mLineView.setVisibility(lineVisible ? VISIBLE : GONE);
        a.recycle();
    }

    private TextView addPart(int gravity) {
        TextView view = new TextView(getContext());
        view.setGravity(Gravity.CENTER_VERTICAL);
        view.setPadding(dp(12), 0, dp(12), 0);
        view.setCompoundDrawablePadding(dp(4));
        view.setOnClickListener(this);
        addView(view, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, gravity));
        return view;
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(mBarHeight + getPaddingTop() + getPaddingBottom(),
                    MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void onClick(View view) {
        if (mListener == null) {
            return;
        }
        if (view == mLeftView) {
            mListener.onLeftClick(view);
        } else if (view == mTitleView) {
            mListener.onTitleClick(view);
        } else if (view == mRightView) {
            mListener.onRightClick(view);
        }
    }

    public TitleBar setOnTitleBarListener(OnTitleBarListener listener) {
        mListener = listener;
        return this;
    }

    public TitleBar setTitle(int id) {
        return setTitle(getResources().getText(id));
    }

    public TitleBar setTitle(CharSequence title) {
        mTitleView.setText(title);
        return this;
    }

    public CharSequence getTitle() {
        return mTitleView.getText();
    }

    public TitleBar setLeftTitle(CharSequence title) {
        mLeftView.setText(title);
        updateVisibility(mLeftView);
        return this;
    }

    public TitleBar setRightTitle(CharSequence title) {
        mRightView.setText(title);
        updateVisibility(mRightView);
        return this;
    }

    public TitleBar setLeftIcon(int id) {
        return setLeftIcon(id != 0 ? ContextCompat.getDrawable(getContext(), id) : null);
    }

    public TitleBar setLeftIcon(Drawable drawable) {
        mLeftView.setCompoundDrawablesRelativeWithIntrinsicBounds(drawable, null, null, null);
        updateVisibility(mLeftView);
        return this;
    }

    public TitleBar setRightIcon(int id) {
        return setRightIcon(id != 0 ? ContextCompat.getDrawable(getContext(), id) : null);
    }

    public TitleBar setRightIcon(Drawable drawable) {
        mRightView.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, drawable, null);
        updateVisibility(mRightView);
        return this;
    }

    /** A left or right part shows when it has a text or an icon. */
    private void updateVisibility(TextView view) {
        boolean hasIcon = false;
        for (Drawable drawable : view.getCompoundDrawablesRelative()) {
            hasIcon |= drawable != null;
        }
        view.setVisibility(hasIcon || !TextUtils.isEmpty(view.getText()) ? VISIBLE : GONE);
    }

    public TextView getLeftView() {
        return mLeftView;
    }

    public TextView getTitleView() {
        return mTitleView;
    }

    public TextView getRightView() {
        return mRightView;
    }
}
