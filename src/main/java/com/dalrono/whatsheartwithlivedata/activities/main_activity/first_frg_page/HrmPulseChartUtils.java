/*
 * Draws heart-rate pulses as a single line series on an MPAndroidChart LineChart and keeps the
 * chart's Y range and horizontal limit lines in step with the data. Points arrive in one of three
 * ways: a whole session through setData, a batch through addAllPulsePoints or
 * addAllValueAndTimePoints, or one at a time through addPulsePoint. Each path turns list positions
 * into x values. The X-axis formatters then turn those positions back into elapsed-time labels, so
 * mObHrmPulseDataList (or stringList for value/time points) must grow in the same order as the
 * dataset's entries. Y range and limit lines are driven by the maxY/minY and limit-value fields,
 * which callers set before points are added.
 */
package com.dalrono.whatsheartwithlivedata.activities.main_activity.first_frg_page;

import android.content.Context;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.view.MotionEvent;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.listener.ChartTouchListener;
import com.github.mikephil.charting.listener.OnChartGestureListener;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.Utils;
import com.dalrono.whatsheartwithlivedata.R;
import com.dalrono.whatsheartwithlivedata.activities.pulse_speed_graphs_activity.pulse_graph_view_model.HrmSessionPulseGraphDataContainer;
import com.dalrono.whatsheartwithlivedata.activities.test_calc_calories.TimeAndValuePoint;
import com.dalrono.whatsheartwithlivedata.activities.test_pulse_data_viewer.MyMarkerView;
import com.dalrono.whatsheartwithlivedata.object_box_classes.ObHrmPulseData;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Draws one heart-rate series on an MPAndroidChart LineChart. X values are point indexes, not
 * times, and labels come from mObHrmPulseDataList (stringList for value/time points). setChart must run before everything else, and
 * initChart before anything that touches leftAxis.
 */
public class HrmPulseChartUtils implements OnChartGestureListener, OnChartValueSelectedListener {
    private LineChart mChart;
    private Context mContext;
    /**
     * Copy of the last list passed to addAllValueAndTimePoints.
     */
    private List<TimeAndValuePoint> mTimeAndValuePointList;
    /**
     * Pulse records in the same order as the chart entries, so the entry at x = i is labelled from
     * element i; addPulsePoint appends to it, and setData and addAllPulsePoints replace it.
     */
    private List<ObHrmPulseData> mObHrmPulseDataList;
    /**
     * First dataset of the chart, reused by setData when the chart already holds one.
     */
    private LineDataSet set1;
    /**
     * Precomputed elapsed-time labels; only LabelFormatterLong_Old reads them, through the list
     * handed to it in addAllValueAndTimePoints.
     */
    private List<String> stringList;

    /**
     * Two-point padded copy used by setData when the session has fewer than 3 records.
     */
    private List<ObHrmPulseData> mObHrmPulseDataTmp;

    /**
     * Fixed Y range, applied by updateYAxisMinMax only while isUpdateLimitsEnable is false.
     */
    private float maxY, minY;// view limit on graph
    /**
     * Y positions for the two dashed limit lines; they only take effect when
     * setMaxMinLimitLinesEnabled(true) next rebuilds the lines.
     */
    private float mLimitLineValueMax,mLimitLineValueMin;//limit lines on graph
    // if enabled allows to update the max/Min Y Axis limits depends on the limit line values
    private boolean isUpdateLimitsEnable;
    private YAxis leftAxis;
    private LimitLine limitLineMax;
    private LimitLine limitLineMin;
    /**
     * Subtracted from the entry count when the view is scrolled after adding points.
     */
    private int SHIFT_AXIS = 0;
    /**
     * Kept so setAveragePulseLine can remove the previous average line before adding a new one.
     */
    private LimitLine averagePulseLimitLine;

    /**
     * The context is later used for the marker view, the fill drawable and the font asset.
     */
    public HrmPulseChartUtils(Context mContext) {
        this.mContext = mContext;
    }



    /**
     * Truncates the axis value to an index into mObHrmPulseDataList and returns the time elapsed
     * since the first record; e.g. with 3 records, 2.7 gives index 2 and its label, 3.0 gives
     * index 3 > 2 and an empty label, and exactly 0 gives "0".
     */
    public class LabelFormatterLong implements IAxisValueFormatter{
        @Override
        public String getFormattedValue(float value, AxisBase axis) {
            int index=(int)value;
            if( index > mObHrmPulseDataList.size() - 1 || value < 0 ){
                return "";
            }else{
                if(value==0){
                    return "0";
                }else {
                    return hrmBuildXLabel_new(mObHrmPulseDataList.get(index).getTime(),
                            mObHrmPulseDataList.get(0).getTime());
                }
            }
        }
    }

    /**
     * Label lookup by truncated index into a fixed list; negative values, indexes past the end,
     * null or empty labels, and x = 0 all give an empty label.
     */
    public class LabelFormatterLong_Old implements IAxisValueFormatter{
        List<String> labels;
        public LabelFormatterLong_Old(List<String> labels) {
            this.labels=labels;
        }

        @Override
        public String getFormattedValue(float value, AxisBase axis) {
            float maximum = axis.getAxisMaximum();
            float minimum = axis.getAxisMinimum();
            // The cast truncates toward zero, so -0.5 becomes index 0 and passes this check; the
            // value < 0 test below still blanks it.
            if(labels!=null&& (int)value<labels.size()) {
                if (value < 0){
                    return "";
                } else if (labels.get((int)value) == null || labels.get((int)value).isEmpty() || value==0){
                    return "";
                }else
                    return labels.get((int)value);
            }
            else
                return "";
        }
    }

    /**
     * Looks up labels by exact float key, so only x values stored as keys get a label, and x = 0
     * is always blank.
     */
    public class LabelFormatter implements IAxisValueFormatter{
        HashMap<Float, String> labelMap = new HashMap<>();

        public LabelFormatter(HashMap<Float, String> map) {
            this.labelMap = map;
        }

        @Override
        public String getFormattedValue(float value, AxisBase axis) {
            if(labelMap.get(value)==null || labelMap.get(value).isEmpty() || value==0){
                return "";
            }else {
                return labelMap.get(value);
            }
        }
    }

    /**
     * One label per record, each relative to the first record's time, so the first label is always
     * zero elapsed time; an empty list skips the loop and never calls get(0).
     */
    private List<String> buildGraphLabels(List<ObHrmPulseData> obHrmPulseDataList) {
        List<String> mResult = new ArrayList<>();

        for(long index = 0; index<obHrmPulseDataList.size(); index++){
            mResult.add(hrmBuildXLabel_new( obHrmPulseDataList.get((int) index).getTime(), obHrmPulseDataList.get(0).getTime()));
        }

        return mResult;
    }

    /**
     * Rounds the span to whole minutes, adds one and converts to seconds; e.g. 150,000 ms is 2.5
     * min, which rounds to 3, becomes 4 and then 240.
     */
    private long calcXAxisMaximum(long start_time, long end_time) {
        long axis_max_value;

        axis_max_value = Math.round((end_time - start_time) / 60000.f);
        axis_max_value+=1;
        axis_max_value*=60;

        return axis_max_value;
    }

    /**
     * Returns the record count, which matches the index-based x values; get(0) requires a
     * non-empty list.
     */
    private long calcXAxisMaximum(List<ObHrmPulseData> obHrmPulseDataList) {
        long axis_max_value;

        long start_time = obHrmPulseDataList.get(0).getTime();
        long end_time = obHrmPulseDataList.get(obHrmPulseDataList.size()-1).getTime();

        axis_max_value = (long)((end_time - start_time) / 60000.f);
        axis_max_value+=1;
        axis_max_value*=60;

        return obHrmPulseDataList.size();
    }

    /**
     * Treats the difference as an instant after the epoch and prints its hours, minutes and
     * seconds in the zone set below; e.g. 125,000 − 5,000 = 120,000 ms, the instant two minutes
     * after the epoch. A new formatter is built on every call.
     */
    private String hrmBuildXLabel_new(long point_time, long start_time) {
        String res = "";
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss", Locale.getDefault());
        sdf.setTimeZone(TimeZone.getTimeZone("MSK"));
        Date d = new Date(point_time - start_time);
        res = sdf.format(d);
        return res;
    }


    /**
     * Default style for the dataset that initDataSet adds when the chart data has none; a value
     * text size of 0 keeps point values from being drawn.
     */
    private LineDataSet createSet() {
        LineDataSet set = new LineDataSet(null,"DataSet 1");

        set.setLineWidth(2f);//линия графика
        set.setCircleRadius(4.5f); //радиус точки
        set.setDrawCircles(false);//отключить точки
        set.setColor(Color.rgb(240, 99, 99));
        set.setCircleColor(Color.rgb(240, 99, 99));
        set.setHighLightColor(Color.rgb(190, 190, 190));
        set.setAxisDependency(YAxis.AxisDependency.LEFT);
        set.setValueTextSize(0f);
        return set;
    }

    /**
     * Gives the chart an empty LineData so that initDataSet and setData always find a non-null
     * data object.
     */
    public void setChart(LineChart lineChart) {
        mChart = lineChart;
        mChart.setData(new LineData());
    }

    /**
     * Registers this object for gestures and selection, allows horizontal zoom and drag only,
     * attaches the marker view, styles both axes with dashed black grids, hides the right axis and
     * legend, and keeps the left axis in leftAxis for the limit-line methods.
     */
    public void initChart(){
        mChart.setOnChartGestureListener(this);
        mChart.setOnChartValueSelectedListener(this);
        mChart.setDrawGridBackground(false);
        mChart.getDescription().setEnabled(false);//отменён для графика описание
        mChart.setTouchEnabled(true);
        mChart.setDragEnabled(true);
        mChart.setScaleXEnabled(true);
        mChart.setScaleYEnabled(false);
        mChart.setPinchZoom(false);
        MyMarkerView mv = new MyMarkerView(mContext, R.layout.custom_marker_view);
        mv.setChartView(mChart); // For bounds control
        mChart.setMarker(mv); // Set the marker to the chart
        XAxis xAxis = mChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setYOffset(0f);
        xAxis.setGridLineWidth(1.0f);
        xAxis.enableGridDashedLine(10f, 10f, 0f);
        xAxis.setGridColor(Color.BLACK);
        xAxis.setTextSize(15f);

        leftAxis = mChart.getAxisLeft();
        // Starts from an axis with no limit lines, so lines left over from earlier use of the same
        // chart are dropped.
        leftAxis.removeAllLimitLines();
        leftAxis.enableGridDashedLine(10f, 10f, 0f);//сетка графика
        leftAxis.setGridColor(Color.BLACK);//цвет сетки графика
        leftAxis.setGridLineWidth(1.0f);
        leftAxis.setDrawZeroLine(false);//линия по оси оХ
        leftAxis.setDrawLimitLinesBehindData(true);
        leftAxis.setTextSize(15f);

        YAxis rightAxis = mChart.getAxisRight();
        rightAxis.setEnabled(false);
        Legend l = mChart.getLegend();
        mChart.getLegend().setEnabled(false);
        l.setForm(Legend.LegendForm.LINE);
        // Replacing the data discards any entries already on the chart, so points must be added
        // after this call.
        mChart.setData(new LineData());
        setHrmLabelCount();
        mChart.invalidate();
    }

    /**
     * Takes the container's list by reference, so later appends and clearValues act on the
     * container's list too; a null or empty list returns with the chart unchanged.
     */
    public void setData(HrmSessionPulseGraphDataContainer pulse_graph_data) {

        mObHrmPulseDataList = pulse_graph_data.getObHrmPulseDataList();

        if(mObHrmPulseDataList==null || mObHrmPulseDataList.size()==0){
            return;
        }
        int count = mObHrmPulseDataList.size();
        // A single record at time t with pulse 70 becomes two points: (t, 70) and (t + 1000 ms,
        // 75). Two records are copied as they are.
        if (count < 3) {
            // short series are copied to a separate list padded to two points, the source list stays untouched
            mObHrmPulseDataTmp = new ArrayList<>();
            long time = mObHrmPulseDataList.get(0).getTime();
            ObHrmPulseData model = new ObHrmPulseData();
            model.setTime(time);
            model.setPulse(mObHrmPulseDataList.get(0).getPulse());
            mObHrmPulseDataTmp.add(model);

            ObHrmPulseData model2 = new ObHrmPulseData();
            if (mObHrmPulseDataList.size() >= 2) {
                time = mObHrmPulseDataList.get(1).getTime();
                model2.setTime(time);
                model2.setPulse(mObHrmPulseDataList.get(1).getPulse());
            }else{
                model2.setTime(time+1000L);
                model2.setPulse(mObHrmPulseDataList.get(0).getPulse()+5);
            }
            mObHrmPulseDataTmp.add(model2);
        }

        // X values are list positions 0..n-1, not times.
        ArrayList<Entry> values = new ArrayList<>();
        if (count < 3) {
            for (int i = 0; i < mObHrmPulseDataTmp.size(); i++) {
                float val = (float) mObHrmPulseDataTmp.get(i).getPulse();
                values.add(new Entry(i, val));
            }
        }else{
            for (int i = 0; i < mObHrmPulseDataList.size(); i++) {
                float val = (float) mObHrmPulseDataList.get(i).getPulse();
                values.add(new Entry(i, val));
            }
        }

        // A chart set up by initChart holds a LineData with no datasets, so the first call builds
        // and styles a new dataset in the else branch; later calls swap the entries of dataset 0.
        if (mChart.getData() != null && mChart.getData().getDataSetCount() > 0) {
            set1 = (LineDataSet) mChart.getData().getDataSetByIndex(0);
            set1.setValues(values);

            if (mObHrmPulseDataList.size() < 3) {
                stringList = buildGraphLabels(mObHrmPulseDataTmp);
            } else {
                stringList = buildGraphLabels(mObHrmPulseDataList);
            }

            // The new formatter reads mObHrmPulseDataList directly; stringList built just above is
            // not consulted by it.
            mChart.getXAxis().setValueFormatter(new LabelFormatterLong());
            mChart.getXAxis().setAvoidFirstLastClipping(true);

            setHrmLabelCount();
            mChart.getData().notifyDataChanged();
            // let the chart know it's data has changed
            mChart.notifyDataSetChanged();

        } else {
            // create a dataset and give it a type
            set1 = new LineDataSet(values, "DataSet 1");

            set1.setDrawIcons(false);
            // draw dashed line
            set1.enableDashedLine(10f, 0f, 0f);
            set1.enableDashedHighlightLine(10f, 5f, 0f);
            set1.setColor(Color.RED);
            set1.setCircleColor(Color.BLACK);
            set1.setLineWidth(1.5f);
            set1.setDrawCircles(false);
            set1.setCircleRadius(3f);
            set1.setDrawCircleHole(false);
            set1.setValueTextSize(9f);
            // set the filled area
            set1.setDrawFilled(true);
            set1.setFormLineWidth(1f);
            set1.setFormLineDashEffect(new DashPathEffect(new float[]{10f, 5f}, 0f));
            set1.setFormSize(15.f);
            set1.setValueTextSize(0f);

            if (Utils.getSDKInt() >= 18) {
                // fill drawable only supported on api level 18 and above
                Drawable drawable = ContextCompat.getDrawable(mContext, R.drawable.fade_white);
                set1.setFillDrawable(drawable);
            } else {
                set1.setFillColor(Color.WHITE);
            }

            ArrayList<ILineDataSet> dataSets = new ArrayList<>();
            // add the data sets
            dataSets.add(set1);

            // create a data object with the data sets
            LineData data = new LineData(dataSets);

            // set data
            mChart.setData(data);
        }
    }





    /**
     * Reuses the chart's data object, which setChart or initChart must have created, and adds a
     * createSet dataset only if none exists. The fill settings are reapplied on every call, and
     * the same LineData is returned.
     */
    private LineData initDataSet() {
        ILineDataSet set;
        LineData nlineData = mChart.getData();

        set = nlineData.getDataSetByIndex(0);
        if (set == null) {
            set = createSet();
            nlineData.addDataSet(set);
        }

        mChart.getData().getDataSetByIndex(0).setDrawFilled(true);

        if (Utils.getSDKInt() >= 18) {
            // fill drawable only supported on api level 18 and above
            Drawable drawable = ContextCompat.getDrawable(mContext, R.drawable.fade_white);
            ((LineDataSet)set).setFillDrawable(drawable);
        } else {
            ((LineDataSet)set).setFillColor(Color.WHITE);
        }


        setHrmLabelCount();
        return nlineData;
    }


    /**
     * With updates disabled, the fixed maxY/minY apply. With updates enabled, the range is padded
     * around the existing limit lines to multiples of 10; e.g. limits 150 and 60 give
     * round(16.5)×10 = 170 and round(5.4)×10 = 50.
     */
    private void updateYAxisMinMax() {
        if(!isUpdateLimitsEnable){
            leftAxis.setAxisMaximum(maxY);
            leftAxis.setAxisMinimum(minY);
        }else if(limitLineMax!=null && limitLineMin!=null ){
            leftAxis.setAxisMaximum(Math.round((limitLineMax.getLimit()*1.1)/10)*10);
            leftAxis.setAxisMinimum(Math.round((limitLineMin.getLimit()*0.9)/10)*10);
        }
        setMaxMinLimitLinesEnabled(true);
    }

    /**
     * Reads the font from assets on every call; the label is empty, so only the dashed line is
     * drawn.
     */
    private LimitLine createLimitLine(float llimit_line_value) {
        Typeface tfRegular = Typeface.createFromAsset(mContext.getAssets(), "OpenSans-Regular.ttf");
        LimitLine ll = new LimitLine(llimit_line_value, "");
        ll.setLineWidth(4f);//ширина линии границ
        ll.enableDashedLine(10f, 10f, 0f);//длина пунтира границ
        ll.setLabelPosition(LimitLine.LimitLabelPosition.RIGHT_TOP);
        ll.setTextSize(16f);
        ll.setTypeface(tfRegular);//шрифт границ
        ll.setLineColor(Color.BLACK);//цвет линии границ
        return ll;
    }

    /**
     * Always removes the current max/min lines first, so repeated calls never stack duplicates;
     * the true branch rebuilds them from the current limit values and needs leftAxis from
     * initChart.
     */
    public void setMaxMinLimitLinesEnabled(boolean isMaxMinLimitLinesVisible) {
        if (leftAxis != null && limitLineMax != null) leftAxis.removeLimitLine(limitLineMax);
        if (leftAxis != null && limitLineMin != null) leftAxis.removeLimitLine(limitLineMin);
        if(isMaxMinLimitLinesVisible) {
            limitLineMax =  createLimitLine(mLimitLineValueMax);
            limitLineMin =  createLimitLine(mLimitLineValueMin);

            leftAxis.addLimitLine(limitLineMax);
            leftAxis.addLimitLine(limitLineMin);
        }else{
            if (leftAxis != null) {
                if (limitLineMax != null) leftAxis.removeLimitLine(limitLineMax);
                if (limitLineMin != null) leftAxis.removeLimitLine(limitLineMin);
            }
        }
    }
    /**
     * Forcing exactly 4 labels spaces them evenly across the visible range, so they can land
     * between indexes; LabelFormatterLong truncates those positions.
     */
    public void setHrmLabelCount(){
        mChart.getXAxis().setLabelCount(4, true);
        mChart.getXAxis().setAvoidFirstLastClipping(true);
    }

    public LineChart getChart() {
        return mChart;
    }

    /**
     * Redraws, then makes the chart recompute its ranges from the current data.
     */
    public void invalidate() {
        mChart.invalidate();
        mChart.notifyDataSetChanged();
    }

    // Individual Pulse point response here on graph
    public void addPulsePoint(ObHrmPulseData model) {
        LineData data = initDataSet();

        // The x value is the entry count before adding, so 5 existing entries give the new point x
        // = 5 and indexes stay consecutive.
        data.addEntry(new Entry(data.getDataSetByIndex(0).getEntryCount(), model.getPulse()), 0);

        data.notifyDataChanged();

        if(mObHrmPulseDataList ==null){
            mObHrmPulseDataList = new ArrayList<>();
        }
        mObHrmPulseDataList.add(model);

        if(stringList ==null){
            stringList= new ArrayList<>();
        }
        // The record is already in the list, so get(0) succeeds even for the first point, whose
        // label is zero elapsed time.
        stringList.add(hrmBuildXLabel_new( model.getTime(), mObHrmPulseDataList.get(0).getTime()));


        mChart.getXAxis().setAxisMinimum(0f);
        // Re-applies the Y range and rebuilds the max/min limit lines after every point.
        updateYAxisMinMax();

        mChart.getXAxis().setValueFormatter(new LabelFormatterLong());
        // let the chart know it's data has changed
        mChart.notifyDataSetChanged();
        // move to the latest entries of graph
        mChart.moveViewTo(data.getEntryCount() - SHIFT_AXIS, 50f, YAxis.AxisDependency.LEFT);
    }

    // update all pulses and set data to graph (init graph)
    public void addAllPulsePoints(List<ObHrmPulseData> pulse_data_list) {
        if(pulse_data_list==null || pulse_data_list.size()==0){
            return;
        }

        mObHrmPulseDataList = new ArrayList<>();
        mObHrmPulseDataList.addAll(pulse_data_list);

        LineData data = initDataSet();

        for (ObHrmPulseData model:pulse_data_list) {
            if(model==null){
                continue;
            }
            data.addEntry(new Entry(data.getDataSetByIndex(0).getEntryCount(), model.getPulse()), 0);
        }

        data.notifyDataChanged();

        mObHrmPulseDataList = new ArrayList<>();
        mObHrmPulseDataList.addAll(pulse_data_list);

        if(stringList ==null){
            // stringList is only created here, not filled; the formatter set below reads
            // mObHrmPulseDataList instead.
            stringList= new ArrayList<>();
        }
        mChart.getXAxis().setValueFormatter(new LabelFormatterLong());
        mChart.getXAxis().setAxisMinimum(0f);
        updateYAxisMinMax();

        mChart.notifyDataSetChanged();
        // Scrolls the view toward the newest entry, offset by SHIFT_AXIS.
        mChart.moveViewTo(data.getEntryCount() - SHIFT_AXIS, 50f, YAxis.AxisDependency.LEFT);
        data.notifyDataChanged();

    }

    // add all value/time points and set data to graph
    public void addAllValueAndTimePoints(List<TimeAndValuePoint> value_and_time_points_list) {
        if(value_and_time_points_list==null || value_and_time_points_list.size()==0){
            return;
        }

        // Entries come from the point values. X labels are built from the points into stringList.
        LineData data = initDataSet();

        for (TimeAndValuePoint model:value_and_time_points_list) {
            if(model==null){
                continue;
            }
            data.addEntry(new Entry(data.getDataSetByIndex(0).getEntryCount(), (float)model.getValue()), 0);
        }

        data.notifyDataChanged();

        if(mObHrmPulseDataList ==null){
            mObHrmPulseDataList = new ArrayList<>();
        }
        mTimeAndValuePointList = new ArrayList<>();
        mTimeAndValuePointList.addAll(value_and_time_points_list);

        if(stringList ==null){
            stringList= new ArrayList<>();
        }
        // Clearing first makes label i match element i of the given list.
        stringList.clear();
        for (TimeAndValuePoint model:value_and_time_points_list) {
            stringList.add(hrmBuildXLabel_new( model.getTime(), value_and_time_points_list.get(0).getTime()));
        }

        mChart.getXAxis().setValueFormatter(new LabelFormatterLong_Old(stringList));
        mChart.getXAxis().setAxisMinimum(0f);
        // Adds 36 dp of padding to the right of the plot area.
        mChart.setExtraRightOffset(36f);
        mChart.getXAxis().setAvoidFirstLastClipping(true);
        mChart.notifyDataSetChanged();
        mChart.moveViewTo(data.getEntryCount() - SHIFT_AXIS, 50f, YAxis.AxisDependency.LEFT);
    }

    /**
     * Also removes the average line and the max/min lines from the axis, though the fields still
     * reference them.
     */
    public void removeAllLimitLines(){
        leftAxis.removeAllLimitLines();
    }

    /**
     * Replaces the previous average line with a blue dashed one labelled with the value; leftAxis
     * must already be set by initChart.
     */
    public void setAveragePulseLine(int average_pulse) {
        if (leftAxis != null && averagePulseLimitLine != null)  {
            leftAxis.removeLimitLine(averagePulseLimitLine);
        }
        averagePulseLimitLine = new LimitLine(average_pulse, "");
        averagePulseLimitLine.setLineWidth(2f);
        averagePulseLimitLine.enableDashedLine(20f,20f,0);
        averagePulseLimitLine.setTextSize(18);
        averagePulseLimitLine.setLineColor(Color.BLUE);
        averagePulseLimitLine.setLabelPosition(LimitLine.LimitLabelPosition.RIGHT_TOP);
        averagePulseLimitLine.setLabel(String.valueOf(average_pulse));
        averagePulseLimitLine.setTextColor(Color.BLUE);
        leftAxis.addLimitLine(averagePulseLimitLine);

    }

    /**
     * Stored only; the chart changes when updateYAxisMinMax next runs, on the next added point or
     * batch.
     */
    public void setMaxY(float maxY) {
        this.maxY = maxY;
    }

    public void setMinY(float minY) {
        this.minY = minY;
    }

    /**
     * Empties every dataset but keeps them, so later adds reuse the same dataset; the lists are
     * cleared in place, including a container list taken by setData.
     */
    public void clearValues() {
        if (mChart != null && mChart.getData() != null) {
            mChart.getData().clearValues();
        }
        if(stringList !=null){
            stringList.clear();
        }
        if( mObHrmPulseDataList !=null){
            mObHrmPulseDataList.clear();
        }
    }
    /**
     * Applied only when setMaxMinLimitLinesEnabled(true) next rebuilds the lines.
     */
    public void setLimitLineValueMax(float limit_line_value_max) {
        this.mLimitLineValueMax=limit_line_value_max;
    }

    public float getLimitLineValueMax() {
        return mLimitLineValueMax;
    }


    public void setLimitLineValueMin(float limit_line_value_min) {
        this.mLimitLineValueMin=limit_line_value_min;
    }

    public float getLimitLineValueMin() {
        return mLimitLineValueMin;
    }

    /**
     * Chooses between the fixed maxY/minY range and the range derived from the limit lines in
     * updateYAxisMinMax.
     */
    public void setUpdateAxisMinMaxEnable(boolean isLimitLineEnable) {
        this.isUpdateLimitsEnable = isLimitLineEnable;
    }

    public boolean isUpdateLimitsEnable() {
        return isUpdateLimitsEnable;
    }

    public float getMaxY() {
        return maxY;
    }

    public float getMinY() {
        return minY;
    }

    /**
     * Of the listener callbacks below, only onChartScale has a body.
     */
    @Override
    public void onChartGestureStart(MotionEvent motionEvent, ChartTouchListener.ChartGesture chartGesture) {
    }

    @Override
    public void onChartGestureEnd(MotionEvent motionEvent, ChartTouchListener.ChartGesture chartGesture) {
    }

    @Override
    public void onChartLongPressed(MotionEvent motionEvent) {
    }

    @Override
    public void onChartDoubleTapped(MotionEvent motionEvent) {
    }

    @Override
    public void onChartSingleTapped(MotionEvent motionEvent) {
    }

    @Override
    public void onChartFling(MotionEvent motionEvent, MotionEvent motionEvent1, float v, float v1) {
    }

    @Override
    public void onChartScale(MotionEvent motionEvent, float v, float v1) {
        // Zooming changes the visible range, so the forced 4-label layout is re-applied.
        setHrmLabelCount();
    }

    @Override
    public void onChartTranslate(MotionEvent motionEvent, float v, float v1) {
    }

    @Override
    public void onValueSelected(Entry e, Highlight h) {
    }

    @Override
    public void onNothingSelected() {
    }
}
