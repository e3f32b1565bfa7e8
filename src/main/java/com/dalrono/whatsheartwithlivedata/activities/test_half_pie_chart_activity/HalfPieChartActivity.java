/*
 * Shows a semicircular pie chart of five randomly sized slices on a full-screen dark gray
 * background. onCreate styles the chart, fills it through setData, then shifts the view with
 * moveOffScreen and styles the legend and entry labels. generateCenterSpannableText supplies the
 * multi-styled text drawn in the hole. The chart is kept in a field so the helper methods can
 * reach the view inflated in onCreate.
 */
package com.dalrono.whatsheartwithlivedata.activities.test_half_pie_chart_activity;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.PercentFormatter;
import com.github.mikephil.charting.utils.ColorTemplate;
import com.dalrono.whatsheartwithlivedata.R;
import com.dalrono.whatsheartwithlivedata.activities.pulse_speed_graphs_activity.DemoBase;

import java.util.ArrayList;

public class HalfPieChartActivity extends DemoBase {

    private PieChart mChart;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // to hide window status bar
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_half_pie_chart);

        // Must follow setContentView, since the chart view only exists once the layout is
        // inflated; the cast assumes that id refers to a PieChart.
        mChart = (PieChart) findViewById(R.id.mPowerZonePulseChart);
        mChart.setBackgroundColor(Color.DKGRAY);
        // With percent values on, each slice is shown as its share of the total, which the
        // PercentFormatter set in setData prints as a percentage.
        mChart.setUsePercentValues(true);
        mChart.getDescription().setEnabled(false);
        mChart.setCenterTextTypeface(tfLight);
        mChart.setCenterText(generateCenterSpannableText());
        mChart.setDrawHoleEnabled(true);
        mChart.setHoleColor(Color.GRAY);
        mChart.setTransparentCircleColor(Color.WHITE);
        mChart.setTransparentCircleAlpha(110);
        // The translucent ring is the band between the hole (68 percent of the radius) and the
        // transparent circle (71 percent).
        mChart.setHoleRadius(68f);
        mChart.setTransparentCircleRadius(71f);
        mChart.setDrawCenterText(true);
        // Rotation is off so the half chart stays fixed with its flat edge at the bottom.
        mChart.setRotationEnabled(false);
        mChart.setHighlightPerTapEnabled(true);
        mChart.setMaxAngle(180f); // HALF CHART
        // Starting at 180 degrees (the left side) and sweeping 180 degrees clockwise draws only
        // the upper half of the circle.
        mChart.setRotationAngle(180f);
        // Lifts the center text 35 units so it sits inside the visible upper half rather than on
        // the flat edge.
        mChart.setCenterTextOffset(0, -35);

        // Five slices with range 100 give raw values from 20 up to just under 120, before setData
        // pins the third one.
        setData(5, 100);

        // Runs after setContentView because it edits the layout params that the inflated layout
        // gave the chart.
        moveOffScreen();

        Legend l = mChart.getLegend();
        l.setVerticalAlignment(Legend.LegendVerticalAlignment.TOP);
        l.setHorizontalAlignment(Legend.LegendHorizontalAlignment.CENTER);
        l.setOrientation(Legend.LegendOrientation.HORIZONTAL);
        l.setDrawInside(false);
        l.setXEntrySpace(7f);
        l.setYEntrySpace(0f);
        l.setYOffset(0f);

        mChart.setEntryLabelColor(Color.WHITE);
        mChart.setEntryLabelTypeface(entryTypeface);
        mChart.setEntryLabelTextSize(12f);

        mChart.setDrawEntryLabels(true);
    }

    /**
     * The 31-character text has three styled runs. Characters 0 to 3 are the large, bold, red
     * number. Characters 3 to length minus 15, which is 16, are gray, and characters 14 and 15
     * within them are also bold and 0.8 size. The last 14 characters, from length minus 14 (17),
     * are italic holo blue. Changing the text shifts all of these fixed offsets.
     */
    private SpannableString generateCenterSpannableText() {

        SpannableString s = new SpannableString("888\ndeveloped by Jordan Example");
        s.setSpan(new RelativeSizeSpan(7f), 0, 3, 0);
        s.setSpan(new ForegroundColorSpan(Color.RED), 0, 3, 0);
        s.setSpan(new StyleSpan(Typeface.BOLD), 0, 3, 0);
        s.setSpan(new StyleSpan(Typeface.BOLD), 14, s.length() - 15, 0);
        s.setSpan(new ForegroundColorSpan(Color.GRAY), 3, s.length() - 15, 0);
        s.setSpan(new RelativeSizeSpan(.8f), 14, s.length() - 15, 0);
        s.setSpan(new StyleSpan(Typeface.ITALIC), s.length() - 14, s.length(), 0);
        s.setSpan(new ForegroundColorSpan(ColorTemplate.getHoloBlue()), s.length() - 14, s.length(), 0);
        return s;
    }

    /**
     * Sets a negative bottom margin derived from the display height. The chart's parent must be a
     * RelativeLayout, or the cast throws.
     */
    private void moveOffScreen() {

        int height = getWindowManager().getDefaultDisplay().getHeight();

        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)
                mChart.getLayoutParams();

        // The offset is the display height, so the bottom margin is minus half of it. The circle
        // box is still empty here because layout has not run yet.
        int offset = height;
        // For example, a 1920-pixel display gives a bottom margin of -960; the int cast truncates,
        // so a height of 1081 gives -540.
        params.setMargins(0,0,0, -(int)(offset * 0.5d));
        mChart.setLayoutParams(params);
    }

    private void setData(int count, float range) {

        float mult = range;
        ArrayList<PieEntry> entries = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            // Each value is random in [range/5, range*1.2), so with range 100 no slice is below 20
            // and none is zero; labels repeat in turn once count exceeds labels.length.
            entries.add(new PieEntry((float) ((Math.random() * mult) + mult / 5), labels[i % labels.length]));
        }

        PieDataSet dataSet = new PieDataSet(entries, "Election Results");
        dataSet.setSliceSpace(3f);
        dataSet.setSelectionShift(15f);

        // Forces the third slice to 12 whatever the random draw, so count must be at least 3 or
        // get(2) throws.
        dataSet.getValues().get(2).setY(12);

        // The colors are reused in turn when there are more slices than colors.
        dataSet.setColors(ColorTemplate.MATERIAL_COLORS);

        PieData data = new PieData(dataSet);
        data.setValueFormatter(new PercentFormatter());
        data.setValueTextSize(11f);
        data.setValueTextColor(Color.WHITE);
        data.setValueTypeface(tfLight);
        mChart.setData(data);

        // Asks the chart to redraw with the new data.
        mChart.invalidate();
    }

}
