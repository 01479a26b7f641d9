package com.hjq.shape.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.hjq.shape.builder.ShapeDrawableBuilder;

/**
 *    desc   : Stand-in for the ShapeView library's ShapeImageView (com.hjq.shape is not served
 *             by any registry), written from this app's callers: an ImageView whose background comes
 *             from its shape_* attributes or from getShapeDrawableBuilder() (see ShapeDrawableBuilder).
 */
public class ShapeImageView extends AppCompatImageView {

    private final ShapeDrawableBuilder mShapeDrawableBuilder;

    public ShapeImageView(Context context) {
        this(context, null);
    }

    public ShapeImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mShapeDrawableBuilder = new ShapeDrawableBuilder(this, attrs);
    }

    public ShapeDrawableBuilder getShapeDrawableBuilder() {
        return mShapeDrawableBuilder;
    }
}
