package com.hjq.shape.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.hjq.shape.builder.ShapeDrawableBuilder;

/**
 *    desc   : Stand-in for the ShapeView library's ShapeView (com.hjq.shape is not served
 *             by any registry), written from this app's callers: a plain View whose background comes
 *             from its shape_* attributes or from getShapeDrawableBuilder() (see ShapeDrawableBuilder).
 */
public class ShapeView extends View {

    private final ShapeDrawableBuilder mShapeDrawableBuilder;

    public ShapeView(Context context) {
        this(context, null);
    }

    public ShapeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mShapeDrawableBuilder = new ShapeDrawableBuilder(this, attrs);
    }

    public ShapeDrawableBuilder getShapeDrawableBuilder() {
        return mShapeDrawableBuilder;
    }
}
