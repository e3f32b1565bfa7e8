/*
 * Exercises calorie estimation on recorded GPS speed data from the ObjectBox store and charts the
 * series it builds along the way. When the view is created, it lists the ids of sessions that have
 * fixes with a positive time and non-zero speed, largest id first. Each click reads the session
 * number and the two coefficients, then loads that session and a user profile and creates a fresh
 * CalcSessionCaloriesUtils. The button's branch then builds a synthetic or session speed series,
 * may turn it into METs, smooth it or interpolate it, plots it through HrmPulseChartUtils and
 * shows the scaled calorie total. Each resume also draws a fixed sine curve on a separate
 * GraphView.
 */
package com.dalrono.whatsheartwithlivedata.activities.test_calc_calories;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.github.mikephil.charting.charts.LineChart;
import com.jjoe64.graphview.GraphView;
import com.jjoe64.graphview.series.DataPoint;
import com.jjoe64.graphview.series.LineGraphSeries;
import com.dalrono.whatsheartwithlivedata.R;
import com.dalrono.whatsheartwithlivedata.activities.main_activity.first_frg_page.HrmPulseChartUtils;
import com.dalrono.whatsheartwithlivedata.consts.HrmConsts;
import com.dalrono.whatsheartwithlivedata.object_box_classes.ObHrmSession;
import com.dalrono.whatsheartwithlivedata.object_box_classes.ObHrmSessionRepository;
import com.dalrono.whatsheartwithlivedata.object_box_classes.ObLocationData;
import com.dalrono.whatsheartwithlivedata.object_box_classes.ObLocationData_;
import com.dalrono.whatsheartwithlivedata.object_box_classes.ObLocationRepository;
import com.dalrono.whatsheartwithlivedata.object_box_classes.ObUserProfile;
import com.dalrono.whatsheartwithlivedata.object_box_classes.ObUserProfileRepository;
import com.dalrono.whatsheartwithlivedata.object_box_classes.ObjectBoxBaseApp;
import com.dalrono.whatsheartwithlivedata.object_box_classes.SessionAndProfileDataToCalcStatistics;
import com.dalrono.whatsheartwithlivedata.stastistics_track.TrackStatisticsHandler;
import com.dalrono.whatsheartwithlivedata.utils.HrmDataArraysLabelBuilder;

import io.objectbox.Box;
import io.objectbox.BoxStore;
import io.objectbox.query.Query;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Handles all five buttons itself through onClick, which dispatches on the clicked view's id.
 */
public class TestCalcCaloriesFragment extends Fragment implements View.OnClickListener {

    private Button btnCalcTestPathCalories,btnDrawRawMetChart,btnDrawSpeedChart,btnDrawSessionMetChart,
            btnDrawReducedTrackSpeed;
    private EditText etSessionNumber,etSmoothingCoeff,etDuration,etSpeed,etWeight,etHeight,etYear,etGender,etCoeffPropor;
    private TextView tvSessionWithGpsTrackList,tvSessionCalories,tvChartName;

    /**
     * Created anew in calCalories, which only the reduced-track button reaches.
     */
    private TrackStatisticsHandler mTrackStatisticsHandler;
    /**
     * Rebuilt on every click from the loaded profile and the session start time. buildMetList,
     * calcCalories and interpolateSessionSpeedList all read it, so they can only run after onClick
     * has set it.
     */
    private CalcSessionCaloriesUtils mCalcSessionCaloriesUtils;

    /**
     * Series built by the current click. For the buttons that break out of the switch, the calorie
     * total at the end of onClick is computed from this list.
     */
    private List<TimeAndValuePoint> mSessionSpeedList;
    private List<TimeAndValuePoint> mSessionReducedSpeedList;
    private List<TimeAndValuePoint> smoothedSessionSpeedList;

    private BoxStore mBoxStore;
    private Box<ObLocationData> mObLocationDataBox;
    private ObLocationRepository obLocationRepository;
    private Query<ObLocationData> mObLocationDataQuery;

    private ObHrmSessionRepository mObHrmSessionRepository;
    private ObUserProfileRepository mObUserProfileRepository;

    private LineChart mCaloriesChart;

    private GraphView graph;

    /**
     * Multiplies each calorie result. It is parsed on every click and is 1 when the field holds no
     * number.
     */
    private double coeffProporRes;
    /**
     * Exponential smoothing weight of the newest value. It is parsed on every click and is 1 when
     * the field holds no number, which leaves the data unsmoothed.
     */
    private double smoothingCoeff;

    /**
     * Session loaded by the current click. calCalories reads it, so it must be set and non-null
     * before that call.
     */
    private ObHrmSession mObHrmSession;
    private ObUserProfile mObUserProfile;

    /**
     * All plotting to mCaloriesChart goes through this helper, and each branch clears its values
     * before adding a new series.
     */
    private HrmPulseChartUtils mHrmPulseChartUtils;
    private long mSessionCalories;

    private float weight;
    private float height;
    private float age;

    public static TestCalcCaloriesFragment newInstance() {
        return new TestCalcCaloriesFragment();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.test_calc_calories_fragment, container, false);

        // Without a host activity there is no Application to take the BoxStore from, so no view is
        // returned and none of the fields below are set.
        if (getActivity() == null)
            return null;

        graph = (GraphView) root.findViewById(R.id.liaGraph);

        // The host activity's Application must be an ObjectBoxBaseApp, or this cast throws.
        mBoxStore = ((ObjectBoxBaseApp) getActivity().getApplication()).getBoxStore();
        mObLocationDataBox = mBoxStore.boxFor(ObLocationData.class);

        obLocationRepository = new ObLocationRepository(mBoxStore);
        mObHrmSessionRepository = new ObHrmSessionRepository(mBoxStore);
        mObUserProfileRepository = new ObUserProfileRepository(mBoxStore);

        mCaloriesChart = root.findViewById(R.id.mCaloriesChart);

        btnDrawRawMetChart = root.findViewById(R.id.btnDrawRawMetChart);
        btnDrawRawMetChart.setOnClickListener(this);

        btnCalcTestPathCalories = root.findViewById(R.id.btnCalcTestPathCalories);
        btnCalcTestPathCalories.setOnClickListener(this);

        btnDrawSpeedChart = root.findViewById(R.id.btnDrawSpeedChart);
        btnDrawSpeedChart.setOnClickListener(this);

        btnDrawSessionMetChart = root.findViewById(R.id.btnDrawSessionMetChart);
        btnDrawSessionMetChart.setOnClickListener(this);

        btnDrawReducedTrackSpeed = root.findViewById(R.id.btnDrawReducedTrackSpeed);
        btnDrawReducedTrackSpeed.setOnClickListener(this);

        etSessionNumber = root.findViewById(R.id.etSessionNumber);
        etSmoothingCoeff = root.findViewById(R.id.etSmoothingCoeff);

        etWeight = root.findViewById(R.id.etWeight);
        etHeight = root.findViewById(R.id.etHeight);
        etYear = root.findViewById(R.id.etYear);
        etGender = root.findViewById(R.id.etGender);
        etDuration = root.findViewById(R.id.etDuration);
        etSpeed = root.findViewById(R.id.etSpeed);
        etCoeffPropor = root.findViewById(R.id.etCoeffPropor);

        tvSessionWithGpsTrackList = root.findViewById(R.id.tvSessionWithGpsTrackList);
        tvSessionWithGpsTrackList.setMovementMethod(new ScrollingMovementMethod());
        tvSessionCalories = root.findViewById(R.id.tvSessionCalories);
        tvChartName = root.findViewById(R.id.tvChartName);

        // Session ids of all fixes with a positive location time and non-zero speed, each id once.
        long[] sessionIdListUnsorted = mObLocationDataBox.query()
                .filter(obLocationData -> (obLocationData.getLocationTime() > 0 && obLocationData.getSpeed()!= 0 ))
                .build()
                .property(ObLocationData_.sessionId)
                .distinct()
                .findLongs();

        // The ids are sorted ascending and then written from the end, so the list shows the
        // largest id first, one per line: ids 3, 12, 7 become 12, 7, 3.
        Arrays.sort(sessionIdListUnsorted);
        String text = "";
        for (int i = 0; i < sessionIdListUnsorted.length; i++) {
            text = text.concat(String.valueOf(sessionIdListUnsorted[sessionIdListUnsorted.length-i-1]))
                    .concat("\n");
        }
        tvSessionWithGpsTrackList.setText(text);

        mObLocationDataQuery = mObLocationDataBox.query()
                .order(ObLocationData_.sessionId)
                .order(ObLocationData_.locationTime)
                .in(ObLocationData_.sessionId, sessionIdListUnsorted)
                .build();

        // The chart helper is bound to mCaloriesChart and initialised once here; later clicks only
        // swap its values.
        mHrmPulseChartUtils = new HrmPulseChartUtils(getContext());
        mHrmPulseChartUtils.setChart(mCaloriesChart);
        mCaloriesChart.getAxisLeft();
        mHrmPulseChartUtils.initChart();

        return root;
    }

    /**
     * Maps each speed point to a MET point at the same time, building new points so the input list
     * is left unchanged.
     */
    private List<TimeAndValuePoint> buildMetList(List<TimeAndValuePoint> list){
        List<TimeAndValuePoint> speedList = new ArrayList<>();
        for (TimeAndValuePoint s:list) {
            // Always uses category 1002, whatever the session category is. onClick must have set
            // mCalcSessionCaloriesUtils first. getMet takes mph, the fixes hold m/s.
            speedList.add(new TimeAndValuePoint(s.getTime(),mCalcSessionCaloriesUtils.getMet(mCalcSessionCaloriesUtils.convertSpeedToMilesPerHour(s.getValue()),HrmConsts.SESSION_ACTIVITY_CATEGORY_WALKING)));
        }
        return speedList;
    }

    /**
     * Turns fixes into speed points with times relative to the first fix, so fixes at 5000 and
     * 8000 ms give 0 and 3000. The list must not be empty, since its first element is read.
     */
    private List<TimeAndValuePoint> buildGraphData(List<ObLocationData> list){
        List<TimeAndValuePoint> speedList = new ArrayList<>();
        long time =list.get(0).getLocationTime();
        for (ObLocationData s:list) {
            speedList.add(new TimeAndValuePoint(s.getLocationTime() - time,(double)s.getSpeed()));
        }
        return speedList;
    }

    private List<TimeAndValuePoint> biuldTrack(List<ObLocationData> sessionLocationAndPulseDataList){

        List<TimeAndValuePoint> sessionSpeedList = new ArrayList<>();
        long time = sessionLocationAndPulseDataList.get(0).getLocationTime();

        int sessionND;
        try {
            sessionND = Integer.valueOf(etSessionNumber.getText().toString());
        } catch (NumberFormatException e) {
            sessionND = 10;
            e.printStackTrace();
        }

        for (ObLocationData s:sessionLocationAndPulseDataList.subList(0,sessionND)) {
            sessionSpeedList.add(new TimeAndValuePoint(s.getLocationTime() - time,s.getSpeed()));
        }
        return sessionSpeedList;
    }

    private List<ObLocationData> getSessionLocationAndPulseDataList(){
        long sessionNB;

        try {
            sessionNB = Long.valueOf(etSessionNumber.getText().toString());
        } catch (NumberFormatException e) {
            sessionNB = 0;
            e.printStackTrace();
        }

        return obLocationRepository.getSessionRawLocationDataListById(sessionNB);
    }

    /**
     * Reads a session's raw fixes, fills zero speeds and smooths the result with the current
     * smoothingCoeff. Returns null when the session has no fixes.
     */
    private List<TimeAndValuePoint> getSessionSpeedBySessionNumber(long sessionNB){
        List<ObLocationData> locationDataList = obLocationRepository.getSessionRawLocationDataListById(sessionNB);

        if (locationDataList.size() == 0)
            return null;

        List<TimeAndValuePoint> speedList = buildGraphData(locationDataList);

        // zero speeds are replaced by the last non-zero speed
        double lastNonZeroValue = 0d;
        // The loop starts at index 2, so the first two points keep their speeds. Example: 0, 0, 3,
        // 0, 0, 5, 0 becomes 0, 0, 3, 3, 3, 5, 5; zeros before the first non-zero value from index
        // 2 on stay zero.
        for (int i = 2; i < speedList.size(); i++) {
            if (speedList.get(i).getValue() != 0)
                lastNonZeroValue = speedList.get(i).getValue();

            if (speedList.get(i).getValue() == 0 && lastNonZeroValue != 0)
                speedList.get(i).setValue(lastNonZeroValue);
        }

        // Smoothing changes the point objects that buildGraphData just created, none of which are
        // held anywhere else.
        return smoothDataUsingExponWindow(speedList, smoothingCoeff);
    }

    /**
     * Runs the track statistics handler for mObHrmSession, first through
     * buildTrackStatisticsAsyncTask and then updateSessionTrackStats. It uses the most recently
     * saved user profile, which may differ from the profile onClick picked by session start time.
     */
    private void calCalories() {

        mTrackStatisticsHandler = new TrackStatisticsHandler(mBoxStore);

        ObUserProfile currentUserProfile = mObUserProfileRepository.restoreLastUserProfile();

        SessionAndProfileDataToCalcStatistics sessionAndProfileDataToCalcStatistics = new SessionAndProfileDataToCalcStatistics();

        new HrmDataArraysLabelBuilder(getContext());

        // categories up to 1000 fall back to the default category 1002
        int sessionCategory = mObHrmSession.getSessionCategoryValue();
        if (sessionCategory <= 1000) {
            sessionCategory = HrmConsts.SESSION_ACTIVITY_CATEGORY_WALKING;
        }

        sessionAndProfileDataToCalcStatistics.fillSessionAndProfileData(currentUserProfile, mObHrmSession.getSessionId(),
                mObHrmSession.getSessionStartTime(), sessionCategory);

        mTrackStatisticsHandler.buildTrackStatisticsAsyncTask(currentUserProfile, mObHrmSession.getSessionStartTime(),
                mObHrmSession.getSessionId(), false);
        mTrackStatisticsHandler.updateSessionTrackStats(mObHrmSession);
    }

    private double calcAverageValue(List<Double> list){
        double avrVal = 0d;
        for (Double s:list) {
            avrVal += s;
        }

        if (avrVal != 0)
            avrVal = avrVal / list.size();

        return avrVal;
    }

    /**
     * Delegates to the utils created by the current click; the list is a speed series in m/s
     * against times in milliseconds.
     */
    private double calcCalories(List<TimeAndValuePoint> list){
        return mCalcSessionCaloriesUtils.calcSessionCalories(list);
    }

    /**
     * The shared steps before the switch run for every button, and a return among them leaves the
     * chart and texts untouched.
     */
    @Override
    public void onClick(View v) {
        List<TimeAndValuePoint> sessionGraphDataList = new ArrayList<>();

        long sessionNB;
        // Without a numeric session number the click does nothing, even for the synthetic-track
        // buttons, which only use the session to pick a profile.
        try {
            sessionNB = Long.valueOf(etSessionNumber.getText().toString());
        } catch (NumberFormatException e) {
            e.printStackTrace();
            return;
        }

        try {
            coeffProporRes = Double.valueOf(etCoeffPropor.getText().toString());
        } catch (NumberFormatException e) {
            coeffProporRes = 1;
            e.printStackTrace();
        }

        try {
            smoothingCoeff = Float.valueOf(etSmoothingCoeff.getText().toString());
        } catch (NumberFormatException e) {
            smoothingCoeff = 1;
            e.printStackTrace();
        }

        // The session must exist, since its start time selects the profile and configures the
        // calorie utils.
        mObHrmSession = mObHrmSessionRepository.getSessionById(sessionNB);
        if (mObHrmSession == null)
            return;

        long sessionStartTime = mObHrmSession.getSessionStartTime();
        long sessionStopTime = mObHrmSession.getSessionStopTime();

        // Whole minutes, truncated: a session of 185000 ms gives 3.
        long sessionDuration = (sessionStopTime-sessionStartTime) / 1000 / 60;

        new HrmDataArraysLabelBuilder(getContext());

        // categories up to 1000 fall back to the default category 1002
        int sessionCategory = mObHrmSession.getSessionCategoryValue();
        if (sessionCategory <= 1000) {
            sessionCategory = HrmConsts.SESSION_ACTIVITY_CATEGORY_WALKING;
        }

        mObUserProfile = mObUserProfileRepository.restoreUserProfileBySessionStartTime(sessionStartTime);
        // Without a profile saved for that start time, the profile is built from the height,
        // weight and year fields. If one of them holds no number, the click does nothing.
        if (mObUserProfile == null) {
            try {
                mObUserProfile = getTestUserProfile();
            } catch (NumberFormatException e) {
                e.printStackTrace();
                return;
            }
        }

        SessionAndProfileDataToCalcStatistics dataObject = new SessionAndProfileDataToCalcStatistics();

        dataObject.fillSessionAndProfileData(mObUserProfile, sessionNB,
                sessionStartTime, sessionCategory);

        // Built before the switch because the MET, interpolation and calorie steps of every branch
        // but default read it.
        mCalcSessionCaloriesUtils = new CalcSessionCaloriesUtils(mObUserProfile, sessionStartTime);

        switch (v.getId()){

            case R.id.btnDrawRawMetChart:

                // Synthetic ramp of 101 points one second apart whose speed rises by 0.05 per
                // second, from 0 to 5.
                mSessionSpeedList= createTrackWithLinearSpeed();

                if (mSessionSpeedList == null || mSessionSpeedList.size() < 2)
                    return;

                // The METs are only plotted; the calorie total after the switch is still taken
                // from the speed list.
                List<TimeAndValuePoint> metList = buildMetList(mSessionSpeedList);

                mHrmPulseChartUtils.clearValues();
                mHrmPulseChartUtils.addAllValueAndTimePoints(metList);

                tvChartName.setText("Raw METs");

                break;

            case R.id.btnCalcTestPathCalories:

                mSessionSpeedList = new ArrayList<>();

                float speed;
                try {
                    // The entered speed is in km/h and is divided by 3.6 into the m/s the other
                    // series use, so 18 km/h gives 5 m/s.
                    speed = Float.valueOf(etSpeed.getText().toString())/3.6f;
                } catch (NumberFormatException e) {
                    speed = 1.56111f;
                    e.printStackTrace();
                }

                long duration;
                try {
                    duration = Long.valueOf(etDuration.getText().toString());
                } catch (NumberFormatException e) {
                    duration = 30;
                    e.printStackTrace();
                }

                // duration+1 points 30 s apart, so each unit of the duration field adds 30 s: the
                // default 30 gives 31 points ending at 900000 ms.
                for (long i = 0; i < duration + 1 ; i++) {
                    mSessionSpeedList.add(new TimeAndValuePoint(i*30*1000,speed));
                }

                tvChartName.setText("Calory test value");
                mHrmPulseChartUtils.clearValues();
                mHrmPulseChartUtils.addAllValueAndTimePoints(mSessionSpeedList);

                break;

            case R.id.btnDrawSpeedChart: {

                mSessionSpeedList = getSessionSpeedBySessionNumber(sessionNB);
                // Calories are scaled by coeffProporRes and truncated to whole units, so 1.1 times
                // 123.4 shows 135.
                long sessionCalories = (long) (coeffProporRes * calcCalories(mSessionSpeedList));

                tvChartName.setText("Session Speed");
                tvSessionCalories.setText(String.valueOf(sessionCalories));
                // Writes the session length in minutes into etDuration, which the test-path button
                // reads as a count of 30 s steps.
                etDuration.setText(String.valueOf(sessionDuration));

                mHrmPulseChartUtils.clearValues();
                mHrmPulseChartUtils.addAllValueAndTimePoints(mSessionSpeedList);

                // Returns here because the calories are already shown, which skips the shared
                // calculation after the switch.
                return;
            }

            case R.id.btnDrawSessionMetChart:

                // Clearing first means a session without fixes leaves the chart empty instead of
                // showing the previous series.
                mHrmPulseChartUtils.clearValues();

                mSessionSpeedList = getSessionSpeedBySessionNumber(sessionNB);

                if (mSessionSpeedList != null)
                    sessionGraphDataList = buildMetList(mSessionSpeedList);

                if (sessionGraphDataList != null && sessionGraphDataList.size() > 1)
                    mHrmPulseChartUtils.addAllValueAndTimePoints(sessionGraphDataList);

                tvChartName.setText("Session METs");

                break;

            case R.id.btnDrawReducedTrackSpeed: {

                mSessionSpeedList = obLocationRepository.getSessionSpeedListUsingLineSegmentLengths(sessionNB);

                // Half the entered coefficient is used here, so an entry of 1 gives 0.5 and each
                // value becomes the mean of itself and the previous smoothed value.
                smoothedSessionSpeedList = smoothDataUsingExponWindow(mSessionSpeedList,smoothingCoeff*0.5);
                // Resampled onto the track's smallest positive time step before the calories are
                // taken.
                smoothedSessionSpeedList = interpolateSessionSpeedList(smoothedSessionSpeedList);

                long sessionCalories = (long) (coeffProporRes * calcCalories(smoothedSessionSpeedList));

                tvSessionCalories.setText(String.valueOf(sessionCalories));
                etDuration.setText(String.valueOf(sessionDuration));

                tvChartName.setText("Session reduced speed");

                mHrmPulseChartUtils.clearValues();

                // The calories are shown even when the series is too short to plot, but in that
                // case the session is not updated.
                if (smoothedSessionSpeedList == null || smoothedSessionSpeedList.size() < 2)
                    return;

                mHrmPulseChartUtils.addAllValueAndTimePoints(smoothedSessionSpeedList);

                mObHrmSession = mObHrmSessionRepository.getSessionById(sessionNB);
                if (mObHrmSession == null)
                    return;

                // The scaled total is stored on the reloaded session as an int before calCalories
                // runs the track statistics for that session.
                mObHrmSession.setCalories((int)sessionCalories);
                mObHrmSessionRepository.saveSession(mObHrmSession);

                calCalories();

                return;
            }

            default:
                return;
        }

        // Shared tail for the buttons that break out of the switch (raw MET, test path and session
        // MET); all three take the calories from mSessionSpeedList.
        long sessionCalories = (long) (coeffProporRes * calcCalories(mSessionSpeedList));
        tvSessionCalories.setText(String.valueOf(sessionCalories));
    }

    /**
     * Builds a profile from the height, weight and year fields. Float.valueOf and Integer.valueOf
     * throw NumberFormatException on a non-number, which onClick catches. Gender is always 0, and
     * etGender is not read.
     */
    private ObUserProfile getTestUserProfile(){
        ObUserProfile objectToReturn = new ObUserProfile();

        String heightText = etHeight.getText().toString();
        float height = Float.valueOf(heightText);
        objectToReturn.setUserHeight(height);

        String weightText = etWeight.getText().toString();
        float weight = Float.valueOf(weightText);
        objectToReturn.setUserWeight(weight);

        String yearText = etYear.getText().toString();
        int year = Integer.valueOf(yearText);
        objectToReturn.setUserBirthYear(year);

        objectToReturn.setUserGender(0);

        objectToReturn.setSessionCategoryPos(1002);

        return objectToReturn;
    }

    private List<TimeAndValuePoint> createTrackWithLinearSpeed(){
        List<TimeAndValuePoint> tempList = new ArrayList<>();
        for (int i = 0; i < 100+1; i++) {
            tempList.add(new TimeAndValuePoint(i*1000,i*0.05f));
        }
        return tempList;
    }

    private List<TimeAndValuePoint> createTrackWithConstSpeed(){
        List<TimeAndValuePoint> tempList = new ArrayList<>();
        for (int i = 0; i < 100+1; i++) {
            tempList.add(new TimeAndValuePoint(i*1000,10d));
        }
        return tempList;
    }

    private float calcMedianValue(List<Float> list){
        Collections.sort(list);

        return Math.abs(list.get(list.size()/2));
    }

    private List<TimeAndValuePoint> medianSmoothing(List<TimeAndValuePoint> list){
        List<TimeAndValuePoint> listCopy = new ArrayList<>(list);

        List<Double> samplesList = new ArrayList<>();
        int medianWindow = 7;
        for (int i = 0; i < listCopy.size()-medianWindow; i ++){
            samplesList.clear();

            for (int j = i; j < i + medianWindow ; j++) {
                samplesList.add(listCopy.get(j).getValue());
            }

            double medVal = calcAverageValue(samplesList);

            double difference = Math.abs(listCopy.get(i+medianWindow).getValue()-medVal);
            if (difference > 0.35f){
                listCopy.get(i+medianWindow).setValue(medVal);
            }
        }

        return listCopy;
    }

    /**
     * Null or empty input is returned as is. Otherwise each segment between neighbouring points is
     * resampled, which needs mCalcSessionCaloriesUtils to be set.
     */
    private List<TimeAndValuePoint> interpolateSessionSpeedList(List<TimeAndValuePoint> inputList){

        if (inputList == null)
            return inputList;

        if (inputList.size() == 0)
            return inputList;

        List<TimeAndValuePoint> resultList = new ArrayList<>();

        // The step is the smallest positive gap between neighbouring points. With a single point it stays
        // Long.MAX_VALUE and no segment is walked, so only that point is returned.
        long minSample = Long.MAX_VALUE;
        for (int i = 1; i < inputList.size(); i++) {
            long difference = inputList.get(i).getTime() - inputList.get(i-1).getTime();
            if (difference > 0 && minSample > difference)
                minSample = difference;
        }

        // A segment whose two points share a time yields no points, since the loop condition fails
        // at once.
        for (int i = 0; i < inputList.size() - 1; i++) {
            long timeBegin = inputList.get(i).getTime();
            long timeEnd = inputList.get(i+1).getTime();
            int j = 0;
            long iterationTime = timeBegin;
            // The time is advanced before it is used, so each segment yields points at timeBegin,
            // timeBegin+minSample and so on, and the last one is held at timeEnd.
            // Example: gaps of 30000 and 15000 ms give minSample 15000, so the first segment
            // becomes 0, 15000, 30000.
            while ((iterationTime) < timeEnd){
                iterationTime = Math.min(minSample*j + timeBegin, timeEnd);

                double pointValueBegin = inputList.get(i).getValue();
                double pointValueEnd = inputList.get(i+1).getValue();
                // Each value comes from getInterpolatedValue over the segment's two end points and
                // passes through float before it is stored.
                double pointValue = (float) mCalcSessionCaloriesUtils.getInterpolatedValue(timeBegin,pointValueBegin,timeEnd,pointValueEnd,iterationTime);

                TimeAndValuePoint trackStatisticsPointInterpolated = new TimeAndValuePoint(iterationTime,pointValue);
                resultList.add(trackStatisticsPointInterpolated);
                j++;
            }
        }
        // The final segment already ended with a point at this time, so the result closes with two
        // points at the same time. With gaps of 30000 and 15000 ms the times are 0, 15000, 30000,
        // 30000, 45000, 45000.
        resultList.add(inputList.get(inputList.size()-1));

        return resultList;
    }

    /**
     * Exponential moving average in which each value becomes coeff times the current value plus (1
     * minus coeff) times the previous smoothed value: with 0.5, the values 2, 4, 4 become 2, 3,
     * 3.5. The copied list holds the same point objects, so the input's points are changed too.
     */
    private List<TimeAndValuePoint> smoothDataUsingExponWindow(List<TimeAndValuePoint> list, double smoothingCoeff){

        if (list == null || list.size() == 0)
            return list;

        List<TimeAndValuePoint> listCopy = new ArrayList<>(list);

        for (int i = 1; i < listCopy.size(); i++) {
            double minusOneValue = listCopy.get(i-1).getValue();
            double currentValue = listCopy.get(i).getValue();

            currentValue = smoothingCoeff*currentValue + (1-smoothingCoeff)*minusOneValue;
            listCopy.get(i).setValue(currentValue);
        }

        return listCopy;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Called on every resume, so each resume adds another sine series to the graph on top of
        // the earlier ones.
        drawLiaGraph();
    }

    /**
     * 2000 points of sin(x/10) for x from 0 to 1999, one cycle every 62.8 x units. The 10000-point
     * limit is never reached, so no points are dropped.
     */
    private void drawLiaGraph(){
        LineGraphSeries<DataPoint> series = new LineGraphSeries<>();


        for (int i = 0; i < 2000; i++) {
            double x = i;
            double y = Math.sin(x / 10);

            series.appendData(new DataPoint(x,y),true,10000);
        }

        graph.addSeries(series);
    }
}
