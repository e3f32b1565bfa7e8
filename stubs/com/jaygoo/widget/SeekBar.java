// Stand-in for one thumb of the jaygoo RangeSeekBar (the RangeSeekBar library is not here): keeps the typeface of its value text.
package com.jaygoo.widget;

import android.graphics.Typeface;

public class SeekBar {

    private final RangeSeekBar owner;
    Typeface typeface = Typeface.DEFAULT;

    SeekBar(RangeSeekBar owner) {
        this.owner = owner;
    }

    public void setTypeface(Typeface typeface) {
        this.typeface = typeface;
        owner.invalidate();
    }
}
