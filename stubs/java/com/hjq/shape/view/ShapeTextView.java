package com.hjq.shape.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.hjq.shape.builder.ShapeDrawableBuilder;

/**
 *    desc   : Stand-in for the ShapeView library's ShapeTextView (com.hjq.shape is not served
 *             by any registry), written from this app's callers: a TextView whose background comes
 *             from its shape_* attributes or from getShapeDrawableBuilder() (see ShapeDrawableBuilder).
 */
public class ShapeTextView extends AppCompatTextView {

    private final ShapeDrawableBuilder mShapeDrawableBuilder;

    public ShapeTextView(Context context) {
        this(context, null);
    }

    public ShapeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mShapeDrawableBuilder = new ShapeDrawableBuilder(this, attrs);
    }

    public ShapeDrawableBuilder getShapeDrawableBuilder() {
        return mShapeDrawableBuilder;
    }
}
