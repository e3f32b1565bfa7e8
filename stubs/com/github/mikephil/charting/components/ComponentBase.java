// Stand-in for MPAndroidChart (not served here): keeps what the app sets, draws nothing.
package com.github.mikephil.charting.components;

import android.graphics.Typeface;

/**
 * Stores text settings raw; the library clamps size to 6..24 dp.
 */
public abstract class ComponentBase {

    private boolean mEnabled = true;
    private float mYOffset;
    private float mTextSize;
    private int mTextColor;
    private Typeface mTypeface;

    public void setEnabled(boolean enabled) {
        mEnabled = enabled;
    }

    public void setYOffset(float offset) {
        mYOffset = offset;
    }

    public void setTextSize(float size) {
        mTextSize = size;
    }

    public void setTextColor(int color) {
        mTextColor = color;
    }

    public void setTypeface(Typeface typeface) {
        mTypeface = typeface;
    }
}
