/*
 * Computes track statistics for a session or a lap from the location points held in
 * ObLocationRepository. It sums the great-circle distance between consecutive points, takes the
 * elapsed time from the first to the last point, converts the average speed with
 * MeasurementUnitConverter and sets pace as 60 divided by that speed. For a whole session it also
 * smooths the repository's speed samples, resamples them on an even time grid and passes them to
 * CalcSessionCaloriesUtils for calories. Each call returns a new ObHrmSessionTrackStatistics,
 * while the m-prefixed fields keep that call's working values. The no-argument constructor leaves
 * the repository and converter null, so on such an instance only methods that do not touch them,
 * such as calcDistanceForTwoPoints, can be used.
 */
package com.dalrono.whatsheartwithlivedata.stastistics_track;

import com.dalrono.whatsheartwithlivedata.activities.test_calc_calories.CalcSessionCaloriesUtils;
import com.dalrono.whatsheartwithlivedata.activities.test_calc_calories.TimeAndValuePoint;
import com.dalrono.whatsheartwithlivedata.consts.HrmConsts;
import com.dalrono.whatsheartwithlivedata.object_box_classes.ObHrmSessionTrackStatistics;
import com.dalrono.whatsheartwithlivedata.object_box_classes.ObLocationData;
import com.dalrono.whatsheartwithlivedata.object_box_classes.ObLocationRepository;
import com.dalrono.whatsheartwithlivedata.object_box_classes.ObUserProfile;
import com.dalrono.whatsheartwithlivedata.utils.MeasurementUnitConverter;

import io.objectbox.BoxStore;

import java.util.ArrayList;
import java.util.List;

public class TrackStatisticsUtils {

    private ObLocationRepository mObLocationRepository;
    private MeasurementUnitConverter mMeasurementUnitConverter;
    private BoxStore mBoxStore;

    /**
     * Working values of the latest build call; each build method overwrites them and never resets
     * them.
     */
    private double mTrackDistance;
    private long mTrackDuration;
    private double mTrackSpeed;
    private double mTrackPace;
    /**
     * Set only by initTrackStatisticsData and handed out by getLocationDataList.
     */
    private List<ObLocationData> mLocationDataList;
    private List<TimeAndValuePoint> mSessionSpeedList;

    public TrackStatisticsUtils() {}

    public TrackStatisticsUtils(BoxStore  boxStore) {
        mBoxStore = boxStore;
        mObLocationRepository = new ObLocationRepository(mBoxStore);
        mMeasurementUnitConverter = new MeasurementUnitConverter();
    }

    /**
     * Расчет расстояния между двумя местоположениями.
     *
     * @param lat1 - широта первой точки.
     * @param lon1 - долгота первой точки.
     * @param lat2 - широта второй точки.
     * @param lon2 - долгота второй точки.
     * @return - расстояние.
     */
    private double calculateTheDistance(double lat1, double lon1, double lat2, double lon2) {
        // Inputs are in degrees; all the trigonometry below works in radians.
        double latitude1 = Math.toRadians(lat1);
        double latitude2 = Math.toRadians(lat2);
        double longitude1 = Math.toRadians(lon1);
        double longitude2 = Math.toRadians(lon2);

        // Great-circle distance (atan2 form)
        double cosLat1 = Math.cos(latitude1);
        double cosLat2 = Math.cos(latitude2);
        double sinLat1 = Math.sin(latitude1);
        double sinLat2 = Math.sin(latitude2);
        double delta = longitude2 - longitude1;
        double cosDelta = Math.cos(delta);
        double sinDelta = Math.sin(delta);

        // return the distance in meters
        double y = Math.sqrt(Math.pow(cosLat2 * sinDelta, 2) + Math.pow(cosLat1 * sinLat2 - sinLat1 * cosLat2 * cosDelta, 2));
        double x = sinLat1 * sinLat2 + cosLat1 * cosLat2 * cosDelta;
        double ad = Math.atan2(y, x);
        double dist = ad * 6371000;
        return Math.abs(dist);
    }

    /**
     * Инициализация данных трековой статистики сессии.
     */
    private void initTrackStatisticsData(long sessionId) {
        // A null repository result becomes an empty list, so getLocationDataList does not return
        // null once this has run.
        mLocationDataList = mObLocationRepository.getSessionReducedLocationDataListById(sessionId);
        if(mLocationDataList == null)
            mLocationDataList = new ArrayList<>();

        List<TimeAndValuePoint> speedList = mObLocationRepository.getSessionSpeedListUsingLineSegmentLengths(sessionId);
        // Smoothing comes before interpolation, the same order buildTrackStatistics uses.
        List<TimeAndValuePoint> smoothedList = smoothDataUsingExponWindow(speedList, HrmConsts.COEFF_FOR_SMOOTING_DATA);
        interpolateSessionSpeedList(smoothedList);
    }

    /**
     * Построение интерполированных данных скоростей.
     */
    private List<TimeAndValuePoint> interpolateSessionSpeedList(List<TimeAndValuePoint> speedList) {
        // Null is passed through and an empty list is returned unchanged, so callers must handle
        // both.
        if (speedList == null)
            return null;

        if (speedList.size() == 0) {
            return speedList;
        }

        // The smallest gap between consecutive times becomes the step for every segment; with a
        // single point the loops do not run and only that point is returned.
        long minDeltaTime = Long.MAX_VALUE;
        for (int i = 1; i < speedList.size(); ++i) {
            long delta = speedList.get(i).getTime() - speedList.get(i - 1).getTime();
            if (minDeltaTime > delta) {
                minDeltaTime = delta;
            }
        }

        List<TimeAndValuePoint> interpolatedData = new ArrayList<>();
        long minDeltaTime_1 = minDeltaTime;
        CalcSessionCaloriesUtils calcSessionCaloriesUtils = new CalcSessionCaloriesUtils();
        // Each segment is sampled from its start time, inclusive, up to its end time, exclusive,
        // so shared end points are not duplicated. With times 0, 1000 and 3000 the step is 1000,
        // so samples fall at 0, 1000 and 2000, and the final point at 3000 is appended after the
        // loop.
        for (int i = 0; i < speedList.size() - 1; ++i) {
            long step = 0;
            long start_x = speedList.get(i).getTime();
            long end_x = speedList.get(i+1).getTime();
            long test_x = start_x;
            while (start_x + step * minDeltaTime_1 < end_x) {

                test_x = start_x + step * minDeltaTime_1;
                // The value is narrowed to float before being widened again, so samples keep only
                // float precision.
                double interpolated_y = (float) calcSessionCaloriesUtils.getInterpolatedValue(start_x,
                        speedList.get(i).getValue(),
                        end_x,
                        speedList.get(i + 1).getValue(),
                        test_x);

                interpolatedData.add(new TimeAndValuePoint(test_x, interpolated_y));

                ++step;
            }
        }

        // The last input point closes the grid because every segment stops before its end time; it
        // is the same object, not a copy.
        interpolatedData.add(speedList.get(speedList.size() - 1));

        return interpolatedData;
    }

    /**
     * Применим экспоненциальное сглаживание.
     *
     * @param dataList - сырые данные.
     * @param alpha    - коэффициент смешивания.
     * @return - сглаженный список.
     */
    private List<TimeAndValuePoint> smoothDataUsingExponWindow(List<TimeAndValuePoint> dataList, double alpha) {
        // Null or empty input is returned as is; otherwise the points are smoothed in place, each
        // value mixed with the already-smoothed one before it.
        if (dataList == null || dataList.size() == 0)
            return dataList;

        List<TimeAndValuePoint> copyDataList = new ArrayList<>(dataList);
        double beta = 1.0 - alpha;
        for (int i = 1; i < copyDataList.size(); ++i) {
            double temp = copyDataList.get(i - 1).getValue();
            double filter = alpha * copyDataList.get(i).getValue() + beta * temp;
            copyDataList.get(i).setValue(filter);
        }
        return copyDataList;
    }

    /**
     * Построение статистики для круга. Лап.
     * @param sessionId - id сессии
     */
    public ObHrmSessionTrackStatistics buildLapTrackStatisticsWithOutCalories(long sessionId, long firstLapId, long lastLapId) {
        // Raw, not reduced, points between the two lap ids are used; fewer than two points return
        // null because there is no segment to measure.
        List<ObLocationData> lapRawLocationDataList = mObLocationRepository.getLapRawLocationDataListById(sessionId, firstLapId, lastLapId);
        if(lapRawLocationDataList == null)
            return null;
        if(lapRawLocationDataList.size() < 2)
            return null;

        ObHrmSessionTrackStatistics objHrmSessionTrackStatistics = new ObHrmSessionTrackStatistics();
        objHrmSessionTrackStatistics.setSessionId(sessionId);

        double distance;
        // Общее расстояние пути
        double totalLength = 0.0;
        // Adds up the great-circle length in metres of each consecutive pair of points.
        for (int i = 0; i < lapRawLocationDataList.size() - 1; ++i) {
            distance = calculateTheDistance(lapRawLocationDataList.get(i).getLatitude(),
                    lapRawLocationDataList.get(i).getLongitude(),
                    lapRawLocationDataList.get(i + 1).getLatitude(),
                    lapRawLocationDataList.get(i + 1).getLongitude());
            totalLength += distance;
        }
        // The total is rounded to whole metres for storage; the speed below still uses the
        // unrounded sum.
        mTrackDistance = Math.round(totalLength * 1.0);

        // Время круга
        mTrackDuration = lapRawLocationDataList.get(lapRawLocationDataList.size() - 1).getLocationTime()
                - lapRawLocationDataList.get(0).getLocationTime();

        // Средняя скорость за круг
        if(mTrackDuration <= 0) {
            // A zero or negative time span, for example when all points share one time, gives
            // speed 0 instead of dividing by it.
            mTrackSpeed = 0;
        } else {
            // totalLength is in metres and the duration in milliseconds, so the ratio is metres
            // per millisecond before conversion.
            mTrackSpeed = mMeasurementUnitConverter.convertMetersPerMillisecondToKmPerHour(totalLength / mTrackDuration);
        }

        // Дистанция за круг
        objHrmSessionTrackStatistics.setDistance((float) mTrackDistance);

        // Средняя скорость за круг
        objHrmSessionTrackStatistics.setAvgSpeed((float)mTrackSpeed);

        // Средний темп за круг
        if(mTrackSpeed != 0) {
            // Pace is 60 divided by the speed, so a speed of 12 gives 5.0; when the speed is 0 the
            // pace is left unset.
            mTrackPace = 60.0 / mTrackSpeed;
            objHrmSessionTrackStatistics.setAvgPace((float)mTrackPace);
        }

        return objHrmSessionTrackStatistics;
    }

    /**
     * Построение списка статистических данных по окончанию трека.
     */
    public ObHrmSessionTrackStatistics buildTrackStatistics(ObUserProfile mObUserProfile, long sessionStartTime, long sessionId) {
        // Distance and duration come from the reduced points, while calories use the separate
        // speed list; both must be present or the method returns null.
        List<ObLocationData> reducedLocationDataList = mObLocationRepository.getSessionReducedLocationDataListById(sessionId);
        if(reducedLocationDataList == null) {
            return null;
        }
        if(reducedLocationDataList.size() < 2) {
            return null;
        }

        List<TimeAndValuePoint> speedList = mObLocationRepository.getSessionSpeedListUsingLineSegmentLengths(sessionId);
        if (speedList == null || speedList.size() == 0) {
            return null;
        }

        // Smoothing changes the repository's speed points in place; interpolation then puts them
        // on an even time grid for the calorie sum.
        List<TimeAndValuePoint> smoothedList = smoothDataUsingExponWindow(speedList, HrmConsts.COEFF_FOR_SMOOTING_DATA);

        if (smoothedList == null || smoothedList.size() == 0) {
            return null;
        }

        List<TimeAndValuePoint> interpolatedSpeedList = interpolateSessionSpeedList(smoothedList);

        ObHrmSessionTrackStatistics objHrmSessionTrackStatistics = new ObHrmSessionTrackStatistics();
        objHrmSessionTrackStatistics.setSessionId(sessionId);

        double distance;
        // Общее расстояние пути
        double totalLength = 0.0;
        for (int i = 0; i < reducedLocationDataList.size() - 1; ++i) {
            distance = calculateTheDistance(reducedLocationDataList.get(i).getLatitude(),
                    reducedLocationDataList.get(i).getLongitude(),
                    reducedLocationDataList.get(i + 1).getLatitude(),
                    reducedLocationDataList.get(i + 1).getLongitude());
            totalLength += distance;
        }
        // Rounded to whole metres; the speed below uses the unrounded sum.
        mTrackDistance = Math.round(totalLength);

        // Время
        mTrackDuration = reducedLocationDataList.get(reducedLocationDataList.size() - 1).getLocationTime()
                - reducedLocationDataList.get(0).getLocationTime();

        // Средняя скорость за трек
        if(mTrackDuration <= 0) {
            mTrackSpeed = 0;
        } else {
            mTrackSpeed = mMeasurementUnitConverter.convertMetersPerMillisecondToKmPerHour(totalLength / mTrackDuration);
        }



        // Дистанция
        objHrmSessionTrackStatistics.setDistance((float) mTrackDistance);

        // Средняя скорость
        objHrmSessionTrackStatistics.setAvgSpeed((float) mTrackSpeed);

        // Средний темп
        if(mTrackSpeed != 0) {
            mTrackPace = 60.0 / mTrackSpeed;
            objHrmSessionTrackStatistics.setAvgPace((float)mTrackPace);
        }

        // Калории
        if (interpolatedSpeedList != null) {
            if (interpolatedSpeedList.size() > 0) {
                // Calories depend on the profile and start time supplied by the caller; the whole
                // interpolated list is passed in.
                CalcSessionCaloriesUtils mCalcSessionCaloriesUtils = new CalcSessionCaloriesUtils(mObUserProfile, sessionStartTime);
                double sessionCalories = mCalcSessionCaloriesUtils.calcSessionCalories(interpolatedSpeedList);
                objHrmSessionTrackStatistics.setCalories((int) sessionCalories);
            } else {
                objHrmSessionTrackStatistics.setCalories(0);
            }
        }

        return objHrmSessionTrackStatistics;
    }

    public double calcDistanceForTwoPoints(double lat1, double lon1, double lat2, double lon2) {
        return calculateTheDistance(lat1, lon1, lat2, lon2);
    }

    public List<TimeAndValuePoint> convertLocationDataToTimeAndValuePoint(List<ObLocationData> locationList) {
        List<TimeAndValuePoint> speedList = new ArrayList<>();

        // Each consecutive pair gives at most one sample; an empty or single-element list gives an
        // empty result.
        for (int i = 0; i < locationList.size() - 1; ++i) {
            long deltaTime = locationList.get(i + 1).getLocationTime() - locationList.get(i).getLocationTime();

            // Pairs with the same timestamp are skipped so the speed never divides by zero.
            if(deltaTime == 0)
                continue;

            // Each sample is placed at the midpoint time of its pair: times 1000 and 3000 give
            // 2000.
            long xPoint = (locationList.get(i).getLocationTime() + locationList.get(i + 1).getLocationTime()) / 2;

            double speed = 0;
            // Metres times 1000 divided by milliseconds gives metres per second: 10 m over 2000 ms
            // gives 5.
            double deltaLine = 1000.0 * calcDistanceForTwoPoints(locationList.get(i + 1).getLatitude(),
                    locationList.get(i + 1).getLongitude(),
                    locationList.get(i).getLatitude(),
                    locationList.get(i).getLongitude());
            speed = deltaLine / deltaTime;


            speedList.add(new TimeAndValuePoint(xPoint, (float) speed));
        }

        return speedList;
    }

    /**
     * Returns null until initTrackStatisticsData has run.
     */
    public List<ObLocationData> getLocationDataList() {
        return mLocationDataList;
    }

}
