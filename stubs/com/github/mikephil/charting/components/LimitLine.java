// Stand-in for MPAndroidChart (not served here): keeps what the app sets, draws nothing.
package com.github.mikephil.charting.components;

import android.graphics.DashPathEffect;

/**
 * Stores limit line settings; the library clamps width to 0.2..12 dp and converts it.
 */
public class LimitLine extends ComponentBase {

    public enum LimitLabelPosition { RIGHT_TOP }

    private final float mLimit;
    private String mLabel;
    private float mLineWidth;
    private int mLineColor;
    private DashPathEffect mDashPathEffect;
    private LimitLabelPosition mLabelPosition = LimitLabelPosition.RIGHT_TOP;

    public LimitLine(float limit, String label) {
        mLimit = limit;
        mLabel = label;
    }

    public float getLimit() {
        return mLimit;
    }

    public void setLabel(String label) {
        mLabel = label;
    }

    public void setLineWidth(float width) {
        mLineWidth = width;
    }

    public void setLineColor(int color) {
        mLineColor = color;
    }

    public void enableDashedLine(float lineLength, float spaceLength, float phase) {
        mDashPathEffect = new DashPathEffect(new float[]{lineLength, spaceLength}, phase);
    }

    public void setLabelPosition(LimitLabelPosition position) {
        mLabelPosition = position;
    }
}
