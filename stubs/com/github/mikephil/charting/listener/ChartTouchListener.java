// Stand-in for MPAndroidChart (not served here): keeps what the app sets, draws nothing.
package com.github.mikephil.charting.listener;

public abstract class ChartTouchListener {

    // No touch handling here, so no gesture is ever reported.
    public enum ChartGesture { }
}
