package com.jaygoo.widget;

/** Test access to what the range bar stand-in keeps. */
public final class SessionRangeShown {

    public static float[] values(RangeSeekBar bar) {
        return new float[]{bar.leftValue, bar.rightValue};
    }
}
