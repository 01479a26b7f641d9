// Stand-in for MPAndroidChart's XAxis (com.github.mikephil.charting; no registry serves the library):
// the horizontal axis: where its labels stand, their rotation, and whether the outer ones stay inside.
package com.github.mikephil.charting.components;

/**
 * desc: X 轴
 */
public class XAxis extends AxisBase {

    private XAxisPosition mPosition = XAxisPosition.TOP;
    private boolean mAvoidFirstLastClipping;
    private float mLabelRotationAngle;

    public void setPosition(XAxisPosition position) {
        mPosition = position;
    }

    public XAxisPosition getPosition() {
        return mPosition;
    }

    /** true: the first and last labels are moved inside the chart rather than cut at its edges */
    public void setAvoidFirstLastClipping(boolean enabled) {
        mAvoidFirstLastClipping = enabled;
    }

    public boolean isAvoidFirstLastClippingEnabled() {
        return mAvoidFirstLastClipping;
    }

    /** in degrees, negative turns the labels anticlockwise */
    public void setLabelRotationAngle(float angle) {
        mLabelRotationAngle = angle;
    }

    public float getLabelRotationAngle() {
        return mLabelRotationAngle;
    }

    public enum XAxisPosition {
        TOP, BOTTOM
    }
}
