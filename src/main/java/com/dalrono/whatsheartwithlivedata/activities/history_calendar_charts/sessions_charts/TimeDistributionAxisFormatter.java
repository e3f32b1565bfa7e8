/*
 * Formats chart axis values as percentages with one decimal digit and grouped thousands; with
 * comma grouping, 1234.56 becomes "1,234.6 %" and 0 becomes "0.0 %".
 */
package com.dalrono.whatsheartwithlivedata.activities.history_calendar_charts.sessions_charts;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;

import java.text.DecimalFormat;

public class TimeDistributionAxisFormatter implements IAxisValueFormatter {

    private DecimalFormat mFormat;
    public TimeDistributionAxisFormatter() {
        // format values to 1 decimal digit
        mFormat = new DecimalFormat("###,###,###,##0.0");

    }

    public String getFormattedValue(float value, AxisBase axis) {

        return mFormat.format(value) + " %";
    }

}
