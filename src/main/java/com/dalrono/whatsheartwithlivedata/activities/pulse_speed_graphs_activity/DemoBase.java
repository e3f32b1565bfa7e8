package com.dalrono.whatsheartwithlivedata.activities.pulse_speed_graphs_activity;

import android.graphics.Typeface;
import android.support.v7.app.AppCompatActivity;

/**
 * Base activity of the chart screens: the typefaces and the slice labels their charts use.
 */
public abstract class DemoBase extends AppCompatActivity {

    protected Typeface tfLight = Typeface.create("sans-serif-light", Typeface.NORMAL);

    protected Typeface entryTypeface = Typeface.DEFAULT;

    protected String[] labels = {"Zone 1", "Zone 2", "Zone 3", "Zone 4", "Zone 5"};
}
