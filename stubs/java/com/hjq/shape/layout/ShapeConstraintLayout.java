package com.hjq.shape.layout;

import android.content.Context;
import android.util.AttributeSet;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.hjq.shape.builder.ShapeDrawableBuilder;

/**
 *    desc   : Stand-in for the ShapeView library's ShapeConstraintLayout (com.hjq.shape is not served
 *             by any registry), written from this app's callers: a ConstraintLayout whose background comes
 *             from its shape_* attributes or from getShapeDrawableBuilder() (see ShapeDrawableBuilder).
 */
public class ShapeConstraintLayout extends ConstraintLayout {

    private final ShapeDrawableBuilder mShapeDrawableBuilder;

    public ShapeConstraintLayout(Context context) {
        this(context, null);
    }

    public ShapeConstraintLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mShapeDrawableBuilder = new ShapeDrawableBuilder(this, attrs);
    }

    public ShapeDrawableBuilder getShapeDrawableBuilder() {
        return mShapeDrawableBuilder;
    }
}
