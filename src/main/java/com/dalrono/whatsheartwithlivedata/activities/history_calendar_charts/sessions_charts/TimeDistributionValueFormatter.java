/*
 * Formats the value drawn on each bar as a percentage with one decimal digit, ignoring the entry,
 * data set index and view port; 7 becomes "7.0 %".
 */
package com.dalrono.whatsheartwithlivedata.activities.history_calendar_charts.sessions_charts;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.text.DecimalFormat;

public class TimeDistributionValueFormatter implements IValueFormatter {

    private DecimalFormat mFormat;

    public TimeDistributionValueFormatter() {
        // The pattern forces at least one integer digit and exactly one fraction digit, with
        // digits grouped in threes.
        mFormat = new DecimalFormat("###,###,###,##0.0");
    }

    @Override
    public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {

        return mFormat.format(value) + " %";
    }
}
