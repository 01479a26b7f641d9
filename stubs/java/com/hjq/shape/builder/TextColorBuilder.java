package com.hjq.shape.builder;

import android.widget.TextView;

/**
 *    desc   : Stand-in for the ShapeView library's text colour builder (com.hjq.shape is not served by
 *             any registry), written from this app's callers:
 *             button.getTextColorBuilder().setTextColor(color).intoTextColor().
 */
public final class TextColorBuilder {

    private final TextView mView;
    private int mTextColor;

    public TextColorBuilder(TextView view) {
        mView = view;
        mTextColor = view.getCurrentTextColor();
    }

    public TextColorBuilder setTextColor(int color) {
        mTextColor = color;
        return this;
    }

    /** Gives the view the text colour set on this builder. */
    public void intoTextColor() {
        mView.setTextColor(mTextColor);
    }
}
