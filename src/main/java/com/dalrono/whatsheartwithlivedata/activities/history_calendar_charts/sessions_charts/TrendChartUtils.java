/*
 * Builds stacked bar charts of time spent per heart-rate zone with the MPAndroidChart library, one
 * bar per list entry. Callers run initChart once to set up the chart's look, then pass per-bar
 * lists of durations to setZonePulseTimeDistribution (six zones) or setZonePulseTimeTargeting
 * (three slots). Those methods pad the caller's list to 30 bars, turn each inner list into one
 * stacked BarEntry and either refresh the chart's existing data set or install a new one. Both
 * color helpers read resource colors through the stored Context and fall back to fixed platform
 * colors when it is null.
 */
package com.dalrono.whatsheartwithlivedata.activities.history_calendar_charts.sessions_charts;

import android.content.Context;
import android.graphics.Color;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.dalrono.whatsheartwithlivedata.R;

import java.util.ArrayList;
import java.util.List;

public class TrendChartUtils {

    /**
     * May be null; initChart then returns null and the color helpers use platform constants
     * instead of resources.
     */
    private Context mContext;

    public TrendChartUtils (Context mContext){

        this.mContext = mContext;
    }


    /**
     * Gives one color per stack slot, so index k colors zone Z_k in setZonePulseTimeDistribution.
     * The array length must match the six values in each BarEntry.
     */
    private int[] getColors() {

        // have as many colors as stack-values per entry
        int[] colors = new int[6];

        if (mContext == null){
            colors[0] = Color.LTGRAY;
            colors[1] = Color.BLUE;
            colors[2] = Color.GREEN;
            colors[3] = Color.YELLOW;
            colors[4] = Color.RED;
            colors[5] = Color.RED;
        }
        else{
            colors[0] = mContext.getResources().getColor(R.color.pulse_zone_color_0);
            colors[1] = mContext.getResources().getColor(R.color.pulse_zone_color_1);
            colors[2] = mContext.getResources().getColor(R.color.pulse_zone_color_2);
            colors[3] = mContext.getResources().getColor(R.color.pulse_zone_color_3);
            colors[4] = mContext.getResources().getColor(R.color.pulse_zone_color_4);
            colors[5] = mContext.getResources().getColor(R.color.pulse_zone_color_5);
        }

        return colors;
    }

    /**
     * Three colors for the below, within and above target slots. They reuse zone colors 0, 3 and
     * 5, so "within" matches zone 3 and "above" matches zone 5 in the six-zone chart.
     */
    private int[] getColorsTargeting() {

        // have as many colors as stack-values per entry
        int[] colors = new int[3];

        if (mContext == null){
            colors[0] = Color.LTGRAY;
            colors[1] = Color.GREEN;
            colors[2] = Color.RED;
        }
        else{
            colors[0] = mContext.getResources().getColor(R.color.pulse_zone_color_0);
            colors[1] = mContext.getResources().getColor(R.color.pulse_zone_color_3);
            colors[2] = mContext.getResources().getColor(R.color.pulse_zone_color_5);
        }

        return colors;
    }

    /**
     * Returns null without touching the chart when there is no Context, and otherwise returns the
     * same instance it was given. It only sets look and layout, so call it before setting data.
     */
    public BarChart initChart(BarChart trendChart) {

        if (mContext == null)
            return null;

        trendChart.getDescription().setEnabled(false);
        // MPAndroidChart draws value labels only while fewer entries than this are visible. The
        // padded 30 bars stay under 40, although the zero value text size set later hides the
        // labels anyway.
        trendChart.setMaxVisibleValueCount(40);
        trendChart.setPinchZoom(false);
        trendChart.setDrawGridBackground(false);
        trendChart.setDrawBarShadow(false);
        trendChart.setDrawValueAboveBar(false);
        trendChart.setHighlightFullBarEnabled(false);

        YAxis leftAxis  = trendChart.getAxisLeft();
        TimeDistributionAxisFormatter yTimeFormatter = new TimeDistributionAxisFormatter();
        leftAxis.setValueFormatter(yTimeFormatter);
        // A fixed zero floor keeps every stack starting at the baseline even when all durations in
        // view are large.
        leftAxis.setAxisMinimum(0);

        YAxis rightAxis = trendChart.getAxisRight();
        rightAxis.setEnabled(false);

        XAxis xAxis = trendChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.TOP);


        // The legend sits below the chart at the right, outside the plot area, and lists the stack
        // labels of the data set.
        Legend l = trendChart.getLegend();
        l.setVerticalAlignment(Legend.LegendVerticalAlignment.BOTTOM);
        l.setHorizontalAlignment(Legend.LegendHorizontalAlignment.RIGHT);
        l.setOrientation(Legend.LegendOrientation.HORIZONTAL);
        l.setDrawInside(false);
        l.setFormSize(16f);
        l.setFormToTextSpace(4f);
        l.setXEntrySpace(3f);

        return trendChart;
    }

    /**
     * Each inner list must hold at least six values, where index k is zone k. Shorter lists throw
     * IndexOutOfBoundsException, and extra values are ignored. A null or empty outer list leaves
     * the chart unchanged.
     */
    public void setZonePulseTimeDistribution(BarChart trendChart, List<List<Long>> zonePulseTimeList){

        if (zonePulseTimeList == null || zonePulseTimeList.size() == 0)
            return;


        // Pads the caller's own list in place with all-zero entries so the chart always shows at
        // least 30 bars. For example, 12 real entries become bars 0–11 followed by 18 empty bars.
        // Longer lists are kept whole.
        while (zonePulseTimeList.size() < 30){
            List<Long> listImp = new ArrayList<>();
            listImp.add(0L);
            listImp.add(0L);
            listImp.add(0L);
            listImp.add(0L);
            listImp.add(0L);
            listImp.add(0L);
            zonePulseTimeList.add(listImp);
        }


        ArrayList<BarEntry> values = new ArrayList<>();

        for (int i = 0; i < zonePulseTimeList.size(); i++) {

            float val0 = zonePulseTimeList.get(i).get(0);
            float val1 = zonePulseTimeList.get(i).get(1);
            float val2 = zonePulseTimeList.get(i).get(2);
            float val3 = zonePulseTimeList.get(i).get(3);
            float val4 = zonePulseTimeList.get(i).get(4);
            float val5 = zonePulseTimeList.get(i).get(5);



            // The list index becomes the x position, so bar order follows list order.
            values.add(new BarEntry(i, new float[]{val0, val1, val2, val3, val4, val5}));

        }

        BarDataSet set1;

        // Reusing the existing first data set keeps its colors and stack labels and only swaps the
        // values. Both notify calls are needed so the data and the chart recompute their bounds
        // before the redraw.
        if (trendChart.getData() != null &&
                trendChart.getData().getDataSetCount() > 0) {
            set1 = (BarDataSet)trendChart.getData().getDataSetByIndex(0);
            set1.setValues(values);
            trendChart.getData().notifyDataChanged();
            trendChart.notifyDataSetChanged();
        } else {
            // First call on this chart: builds the data set with six zone colors and labels Z_0 to
            // Z_5, in the same order as the stack values.
            set1 = new BarDataSet(values, "");
            set1.setDrawIcons(false);
            set1.setColors(getColors());
            set1.setStackLabels(new String[]{"Z_0", "Z_1", "Z_2", "Z_3", "Z_4", "Z_5"});

            ArrayList<IBarDataSet> dataSets = new ArrayList<>();
            dataSets.add(set1);

            BarData data = new BarData(dataSets);
            TimeDistributionValueFormatter valuesFormatter = new TimeDistributionValueFormatter();
            data.setValueFormatter(valuesFormatter);
            data.setValueTextColor(Color.WHITE);
            // A text size of 0 hides the per-segment value labels, so the formatter only matters
            // if the size is raised.
            data.setValueTextSize(0f);

            trendChart.setData(data);
        }

        // Pads the x range by half a bar width on each side so the first and last bars are not cut
        // off at the edges.
        trendChart.setFitBars(true);

        trendChart.invalidate();
    }


    /**
     * Same flow as the six-zone method with three values per bar: below, within and above target.
     * The caller's list is padded in place to 30 entries, and each inner list needs at least three
     * values.
     */
    public void setZonePulseTimeTargeting(BarChart trendChart, List<List<Long>> zonePulseTimeList){

        if (zonePulseTimeList == null || zonePulseTimeList.size() == 0)
            return;


        while (zonePulseTimeList.size() < 30){
            List<Long> listImp = new ArrayList<>();
            listImp.add(0L);
            listImp.add(0L);
            listImp.add(0L);
            zonePulseTimeList.add(listImp);
        }


        ArrayList<BarEntry> values = new ArrayList<>();

        for (int i = 0; i < zonePulseTimeList.size(); i++) {

            float val0 = zonePulseTimeList.get(i).get(0);
            float val1 = zonePulseTimeList.get(i).get(1);
            float val2 = zonePulseTimeList.get(i).get(2);

            values.add(new BarEntry(i, new float[]{val0, val1, val2}));
        }



        // A new data set is built and installed on every call, so colors, the "below / within /
        // above" stack labels and the formatter are reset each time rather than reused.
        BarDataSet set1;
        set1 = new BarDataSet(values, "");
        set1.setDrawIcons(false);
        set1.setColors(getColorsTargeting());
        set1.setStackLabels(new String[]{"Ниже", "В пределах", "Выше"});

        ArrayList<IBarDataSet> dataSets = new ArrayList<>();
        dataSets.add(set1);

        BarData data = new BarData(dataSets);
        TimeDistributionValueFormatter valuesFormatter = new TimeDistributionValueFormatter();
        data.setValueFormatter(valuesFormatter);
        data.setValueTextColor(Color.WHITE);
        data.setValueTextSize(0f);

        trendChart.setData(data);



        if (trendChart.getData() != null &&
                trendChart.getData().getDataSetCount() > 0) {
            set1 = (BarDataSet)trendChart.getData().getDataSetByIndex(0);
            set1.setValues(values);
            trendChart.getData().notifyDataChanged();
            trendChart.notifyDataSetChanged();
        }

        trendChart.setFitBars(true);

        trendChart.invalidate();
    }



    /**
     * Three-slot variant without padding, so the bar count equals the list size. Like the six-zone
     * method, it reuses the chart's existing data set when there is one.
     */
    public void setZonePulseTimeTargeting_old(BarChart trendChart, List<List<Long>> zonePulseTimeList){

        if (zonePulseTimeList == null || zonePulseTimeList.size() == 0)
            return;

        ArrayList<BarEntry> values = new ArrayList<>();

        for (int i = 0; i < zonePulseTimeList.size(); i++) {

            float val0 = zonePulseTimeList.get(i).get(0);
            float val1 = zonePulseTimeList.get(i).get(1);
            float val2 = zonePulseTimeList.get(i).get(2);

            values.add(new BarEntry(i, new float[]{val0, val1, val2}));
        }

        if (trendChart.getData() != null &&
                trendChart.getData().getDataSetCount() > 0) {
            BarDataSet set1 = (BarDataSet)trendChart.getData().getDataSetByIndex(0);
            set1.setValues(values);
            trendChart.getData().notifyDataChanged();
            trendChart.notifyDataSetChanged();
        } else {
            BarDataSet set1;

            set1 = new BarDataSet(values, "Statistics Vienna 2014");
            set1.setDrawIcons(false);
            set1.setColors(getColorsTargeting());
            set1.setStackLabels(new String[]{"Ниже", "В пределах", "Выше"});

            ArrayList<IBarDataSet> dataSets = new ArrayList<>();
            dataSets.add(set1);

            BarData data = new BarData(dataSets);
            TimeDistributionValueFormatter valuesFormatter = new TimeDistributionValueFormatter();
            data.setValueFormatter(valuesFormatter);
            data.setValueTextColor(Color.WHITE);
            data.setValueTextSize(0f);

            trendChart.setData(data);
        }

        trendChart.setFitBars(true);

        trendChart.invalidate();
    }



}
