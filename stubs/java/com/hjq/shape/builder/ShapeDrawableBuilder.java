package com.hjq.shape.builder;

import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.view.View;

import java.util.Arrays;

import com.hjq.shape.R;

/**
 *    desc   : Stand-in for the ShapeView library's drawable builder (com.hjq.shape is not served by any
 *             registry), written from this app's callers: view.getShapeDrawableBuilder().setSolidColor(..)
 *             .setStrokeColor(..).setStrokeWidth(..).setRadius(..).buildBackgroundDrawable(). The setters
 *             change nothing on screen until buildBackgroundDrawable() makes the view's new background.
 *             A view whose layout gives any shape_* attribute (res/values/attrs.xml, ShapeDrawable) gets
 *             that background when it is made:
 *               shape_type            rectangle (default) | oval
 *               shape_solidColor      fill colour
 *               shape_solidPressedColor, shape_solidDisabledColor   fill while pressed / disabled
 *               shape_startColor, shape_endColor   a left-to-right gradient instead of the fill
 *               shape_strokeColor, shape_strokeWidth
 *               shape_radius          all four corners; shape_topLeftRadius, shape_topRightRadius,
 *                                     shape_bottomLeftRadius, shape_bottomRightRadius one corner each
 */
public final class ShapeDrawableBuilder {

    private static final int NO_COLOR = 0;

    private final View mView;
    private int mType;
    private int mSolidColor;
    private int mSolidPressedColor;
    private int mSolidDisabledColor;
    private int mStartColor;
    private int mEndColor;
    private int mStrokeColor;
    private int mStrokeWidth;
    private final float[] mRadii = new float[4];

    public ShapeDrawableBuilder(View view, AttributeSet attrs) {
        mView = view;
        TypedArray a = view.getContext().obtainStyledAttributes(attrs, R.styleable.ShapeDrawable);
        mType = a.getInt(R.styleable.ShapeDrawable_shape_type, GradientDrawable.RECTANGLE);
        mSolidColor = a.getColor(R.styleable.ShapeDrawable_shape_solidColor, NO_COLOR);
        mSolidPressedColor = a.getColor(R.styleable.ShapeDrawable_shape_solidPressedColor, NO_COLOR);
        mSolidDisabledColor = a.getColor(R.styleable.ShapeDrawable_shape_solidDisabledColor, NO_COLOR);
        mStartColor = a.getColor(R.styleable.ShapeDrawable_shape_startColor, NO_COLOR);
        mEndColor = a.getColor(R.styleable.ShapeDrawable_shape_endColor, NO_COLOR);
        mStrokeColor = a.getColor(R.styleable.ShapeDrawable_shape_strokeColor, NO_COLOR);
        mStrokeWidth = a.getDimensionPixelSize(R.styleable.ShapeDrawable_shape_strokeWidth, 0);
        setRadius(a.getDimension(R.styleable.ShapeDrawable_shape_radius, 0));
        mRadii[0] = a.getDimension(R.styleable.ShapeDrawable_shape_topLeftRadius, mRadii[0]);
        mRadii[1] = a.getDimension(R.styleable.ShapeDrawable_shape_topRightRadius, mRadii[1]);
        mRadii[2] = a.getDimension(R.styleable.ShapeDrawable_shape_bottomRightRadius, mRadii[2]);
        mRadii[3] = a.getDimension(R.styleable.ShapeDrawable_shape_bottomLeftRadius, mRadii[3]);
        boolean given = a.getIndexCount() > 0;
        a.recycle();
        if (given) {
            buildBackgroundDrawable();
        }
    }

    public ShapeDrawableBuilder setSolidColor(int color) {
        mSolidColor = color;
        return this;
    }

    public ShapeDrawableBuilder setStrokeColor(int color) {
        mStrokeColor = color;
        return this;
    }

    public ShapeDrawableBuilder setStrokeWidth(int width) {
        mStrokeWidth = width;
        return this;
    }

    public ShapeDrawableBuilder setRadius(float radius) {
        Arrays.fill(mRadii, radius);
        return this;
    }

    /** Makes the drawable from the current settings and sets it as the view's background. */
    public Drawable buildBackgroundDrawable() {
        Drawable drawable = createShape(mSolidColor, true);
        if (mSolidPressedColor != NO_COLOR || mSolidDisabledColor != NO_COLOR) {
            StateListDrawable states = new StateListDrawable();
            if (mSolidDisabledColor != NO_COLOR) {
                states.addState(new int[]{-android.R.attr.state_enabled}, createShape(mSolidDisabledColor, false));
            }
            if (mSolidPressedColor != NO_COLOR) {
                states.addState(new int[]{android.R.attr.state_pressed}, createShape(mSolidPressedColor, false));
            }
            states.addState(new int[]{}, drawable);
            drawable = states;
        }
        mView.setBackground(drawable);
        return drawable;
    }

    private GradientDrawable createShape(int solidColor, boolean gradient) {
        GradientDrawable shape = new GradientDrawable();
        shape.setShape(mType);
        if (gradient && mStartColor != NO_COLOR && mEndColor != NO_COLOR) {
            shape.setOrientation(GradientDrawable.Orientation.LEFT_RIGHT);
            shape.setColors(new int[]{mStartColor, mEndColor});
        } else {
            shape.setColor(solidColor);
        }
        if (mStrokeWidth > 0) {
            shape.setStroke(mStrokeWidth, mStrokeColor);
        }
        shape.setCornerRadii(new float[]{mRadii[0], mRadii[0], mRadii[1], mRadii[1],
                mRadii[2], mRadii[2], mRadii[3], mRadii[3]});
        return shape;
    }
}
