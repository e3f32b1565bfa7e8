// Stand-in for MPAndroidChart (not served here): keeps what the app sets, draws nothing.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.BarData;

/**
 * Unlike MPAndroidChart's BarChart, which builds a bar renderer when constructed, this stub only
 * stores flags and draws nothing.
 */
public class BarChart extends BarLineChartBase<BarData> {

    private boolean mDrawBarShadow;
    private boolean mDrawValueAboveBar;
    private boolean mHighlightFullBar;
    private boolean mFitBars;

    public BarChart(Context context) {
        super(context);
    }

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BarChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setDrawBarShadow(boolean enabled) {
        mDrawBarShadow = enabled;
    }

    public void setDrawValueAboveBar(boolean enabled) {
        mDrawValueAboveBar = enabled;
    }

    public void setHighlightFullBarEnabled(boolean enabled) {
        mHighlightFullBar = enabled;
    }

    public void setFitBars(boolean enabled) {
        mFitBars = enabled;
    }
}
