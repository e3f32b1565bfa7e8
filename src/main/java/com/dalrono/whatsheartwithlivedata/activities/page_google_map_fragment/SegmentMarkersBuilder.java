/*
 * Places numbered map markers at each whole lap distance along a recorded GPS track and reports
 * the time each lap distance was reached. Each public method first rebuilds a cumulative-distance
 * list from the track points and stores it in a field, and the private search methods then read
 * that field, so they need one of the public methods to have run first. A search narrows down to
 * the two neighbouring points whose cumulative distances bracket the target distance and
 * interpolates linearly between them, or returns a point directly on an exact match. A marker's
 * number chooses its icon from a resource list.
 */
package com.dalrono.whatsheartwithlivedata.activities.page_google_map_fragment;

import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.dalrono.whatsheartwithlivedata.R;
import com.dalrono.whatsheartwithlivedata.consts.HrmConsts;
import com.dalrono.whatsheartwithlivedata.object_box_classes.ObLocationData;
import com.dalrono.whatsheartwithlivedata.stastistics_track.TrackStatisticsUtils;

import java.util.ArrayList;
import java.util.List;

public class SegmentMarkersBuilder {

    /**
     * Track points in order; index j here lines up with index j of the cumulative distance list.
     */
    private List<ObLocationData> mObLocationData;

    /**
     * Lap length as set by the constructor: the input times 1000 when the unit is 0, otherwise
     * times the mile constant.
     */
    private float mLapLength;
    private int mMeasurementUnit;
    /**
     * Cumulative distance at each point, assigned only by the two public methods; the search
     * methods read it and cannot run while it is still null.
     */
    private List<Double> mTrackSegmentLenghtList;

    public SegmentMarkersBuilder(List<ObLocationData> obLocationData, float lapLength, int measurementUnit) {
        mObLocationData = obLocationData;
        mMeasurementUnit = measurementUnit;

        // Example: a lap length of 1.5 with unit 0 becomes 1500, and the searches compare it with
        // the distances from calcDistanceForTwoPoints.
        mLapLength = lapLength * ((mMeasurementUnit == 0) ? 1000 : HrmConsts.STATUTE_MILE_AS_FLOAT_AS_METERS);
    }

    /**
     * Index 0 holds the plain location icon and indices 1 to 20 the numbered icons, so a marker
     * number from 1 to 20 is also its icon index.
     */
    private List<Integer> buildGpsMarkerResidList() {
        List<Integer> list = new ArrayList<>();

        list.add(R.drawable.ic_action_location_on);

        list.add(R.drawable.ic_gps_marker_new_01);
        list.add(R.drawable.ic_gps_marker_new_02);
        list.add(R.drawable.ic_gps_marker_new_03);
        list.add(R.drawable.ic_gps_marker_new_04);
        list.add(R.drawable.ic_gps_marker_new_05);
        list.add(R.drawable.ic_gps_marker_new_06);
        list.add(R.drawable.ic_gps_marker_new_07);
        list.add(R.drawable.ic_gps_marker_new_08);
        list.add(R.drawable.ic_gps_marker_new_09);
        list.add(R.drawable.ic_gps_marker_new_10);

        list.add(R.drawable.ic_gps_marker_new_11);
        list.add(R.drawable.ic_gps_marker_new_12);
        list.add(R.drawable.ic_gps_marker_new_13);
        list.add(R.drawable.ic_gps_marker_new_14);
        list.add(R.drawable.ic_gps_marker_new_15);
        list.add(R.drawable.ic_gps_marker_new_16);
        list.add(R.drawable.ic_gps_marker_new_17);
        list.add(R.drawable.ic_gps_marker_new_18);
        list.add(R.drawable.ic_gps_marker_new_19);
        list.add(R.drawable.ic_gps_marker_new_20);

        return list;
    }

    private List<Integer> buildGpsMarkerResidList_old() {
        List<Integer> list = new ArrayList<>();

        list.add(R.drawable.ic_action_location_on);
        list.add(R.drawable.ic_gps_marker_digit_1);
        list.add(R.drawable.ic_gps_marker_digit_2);
        list.add(R.drawable.ic_gps_marker_digit_3);
        list.add(R.drawable.ic_gps_marker_digit_4);
        list.add(R.drawable.ic_gps_marker_digit_5);
        list.add(R.drawable.ic_gps_marker_digit_6);
        list.add(R.drawable.ic_gps_marker_digit_7);
        list.add(R.drawable.ic_gps_marker_digit_8);
        list.add(R.drawable.ic_gps_marker_digit_9);

        list.add(R.drawable.ic_gps_marker_digit_10);
        list.add(R.drawable.ic_gps_marker_digit_11);
        list.add(R.drawable.ic_gps_marker_digit_12);
        list.add(R.drawable.ic_gps_marker_digit_13);
        list.add(R.drawable.ic_gps_marker_digit_14);
        list.add(R.drawable.ic_gps_marker_digit_15);

        return list;
    }

    /**
     * Chooses icon index k: markerNumber itself from 1 to 20, and index 0 for 0 or any number at
     * or above the list size of 21. Example: marker 7 gets the seventh numbered icon, marker 25
     * the plain icon. A negative number passes the size check, makes get throw, and the catch
     * turns that into null.
     */
    private MarkerOptions buildSegmentMarker(LatLng latLng, int markerNumber) {
        int k;
        List<Integer> resList = buildGpsMarkerResidList();
        if (markerNumber < resList.size()) {
            k = (int) (((float) markerNumber) * 1.0f);
            if (markerNumber == 0 || (k / (float) markerNumber) != 1.0f) {
                k = 0;
            }
        } else {
            k = 0;
        }

        // Any exception, such as a null latLng, and a null icon both return null, so callers can
        // get null instead of a marker.
        try {
            LatLng markerLatLng = new LatLng(latLng.latitude, latLng.longitude);
            MarkerOptions marker = new MarkerOptions().position(markerLatLng)
                    .icon(BitmapDescriptorFactory.fromResource(resList.get(k)));
            if (marker.getIcon() == null)
                return null;
            return marker;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private MarkerOptions buildSegmentMarker(ObLocationData obLocationData, int markerNumber) {
        return buildSegmentMarker(new LatLng(obLocationData.getLatitude(), obLocationData.getLongitude()), markerNumber);
    }

    /**
     * Finds the position lying segmentTrackPoint laps from the start. It returns null once that
     * distance passes the track's total length, which is what ends the loop in getTrackMarkerList.
     */
    private LatLng calcMarkerLatLng(int segmentTrackPoint) {
        int endIter = mTrackSegmentLenghtList.size() - 1;
        int startIter = 0;

        double segmentLenght = segmentTrackPoint * mLapLength;
        if (segmentLenght > mTrackSegmentLenghtList.get(mTrackSegmentLenghtList.size() - 1)) {
            return null;
        }

        // The loop keeps the distance at startIter below the target and the one at endIter above
        // it, halving the range each pass. An exact match at either bound or at the pivot breaks
        // out with iterCase saying which index matched.
        int iterCase = 0; // 0 - digit begin iter, "startIter", 1 - digit iter = mTrackSegmentLenghtList.size() - 1, "endIter"
        // 2 - digit iter = startIter + (endIter - startIter) / 2

        while (true) {
            if (mTrackSegmentLenghtList.get(startIter) == segmentLenght) {
                iterCase = 0;
                break;
            } else if (mTrackSegmentLenghtList.get(endIter) == segmentLenght) {
                iterCase = 1;
                break;
            } else {
                // Example: cumulative [0, 300, 800] and a target of 500 give pivot 1; 300 is below
                // 500, so startIter becomes 1, the bounds are adjacent, and the point is
                // interpolated between points 1 and 2.
                int pivotIter = startIter + (endIter - startIter) / 2;
                if (mTrackSegmentLenghtList.get(pivotIter) == segmentLenght) {
                    iterCase = 2;
                    break;
                } else if (mTrackSegmentLenghtList.get(pivotIter) < segmentLenght) {
                    startIter = pivotIter;
                } else {
                    endIter = pivotIter;
                }

                // Adjacent bounds mean the target lies strictly between two neighbouring points,
                // so no exact point exists and the position is interpolated.
                if (endIter - startIter == 1) {
                    return calcMarkerLatLng(
                            mObLocationData.get(startIter),
                            mObLocationData.get(endIter),
                            mTrackSegmentLenghtList.get(startIter),
                            segmentLenght);
                }
            }
        }

        // The bounds do not change after a break, so the pivot formula here yields the same index
        // that matched inside the loop.
        switch (iterCase) {
            case 0:
                return getLatLngFromLocation(mObLocationData.get(startIter));
            case 1:
                return getLatLngFromLocation(mObLocationData.get(endIter));
            default:
                return getLatLngFromLocation(mObLocationData.get(startIter + (endIter - startIter) / 2));
        }

    }

    /**
     * The ratio is the share of the gap between the two points still needed to reach the target.
     * Example: a target of 500, a previous length of 300 and a gap of 500 give 0.4, so lat = lat1
     * * 0.6 + lat2 * 0.4. Because the bounds bracket the target, the ratio lies between 0 and 1.
     */
    private LatLng calcMarkerLatLng(ObLocationData obLocationData1, ObLocationData obLocationData2, double prevRouteLenght, double segmentLenght) {

        double ratio = (segmentLenght - prevRouteLenght) /
                new TrackStatisticsUtils().calcDistanceForTwoPoints(
                        obLocationData1.getLatitude(),
                        obLocationData1.getLongitude(),
                        obLocationData2.getLatitude(),
                        obLocationData2.getLongitude()
                );

        double lon = obLocationData1.getLongitude() * (1.0 - ratio) + (obLocationData2.getLongitude() * ratio);
        double lat = obLocationData1.getLatitude() * (1.0 - ratio) + (obLocationData2.getLatitude() * ratio);

        return new LatLng(lat, lon);
    }

    /**
     * Same search as calcMarkerLatLng, but it yields the location time at the lap distance, and 0
     * once the distance passes the track end.
     */
    private long calcMarkerLocationTime(int segmentTrackPoint) {
        int endIter = mTrackSegmentLenghtList.size() - 1;
        int startIter = 0;

        double segmentLenght = segmentTrackPoint * mLapLength;
        if (segmentLenght > mTrackSegmentLenghtList.get(mTrackSegmentLenghtList.size() - 1)) {
            return 0;
        }

        int iterCase = 0; // 0 - digit begin iter, "startIter", 1 - digit iter = mTrackSegmentLenghtList.size() - 1, "endIter"
        // 2 - digit iter = startIter + (endIter - startIter) / 2

        while (true) {
            if (mTrackSegmentLenghtList.get(startIter) == segmentLenght) {
                iterCase = 0;
                break;
            } else if (mTrackSegmentLenghtList.get(endIter) == segmentLenght) {
                iterCase = 1;
                break;
            } else {
                int pivotIter = startIter + (endIter - startIter) / 2;
                if (mTrackSegmentLenghtList.get(pivotIter) == segmentLenght) {
                    iterCase = 2;
                    break;
                } else if (mTrackSegmentLenghtList.get(pivotIter) < segmentLenght) {
                    startIter = pivotIter;
                } else {
                    endIter = pivotIter;
                }

                if (endIter - startIter == 1) {
                    return calcMarkerLocationTime(
                            mObLocationData.get(startIter),
                            mObLocationData.get(endIter),
                            mTrackSegmentLenghtList.get(startIter),
                            segmentLenght);
                }
            }
        }

        switch (iterCase) {
            case 0:
                return mObLocationData.get(startIter).getLocationTime();
            case 1:
                return mObLocationData.get(endIter).getLocationTime();
            default:
                return mObLocationData.get(startIter + (endIter - startIter) / 2).getLocationTime();
        }

    }

    private long calcMarkerLocationTime(ObLocationData obLocationData1, ObLocationData obLocationData2, double prevRouteLenght, double segmentLenght) {

        double ratio = (segmentLenght - prevRouteLenght) /
                new TrackStatisticsUtils().calcDistanceForTwoPoints(
                        obLocationData1.getLatitude(),
                        obLocationData1.getLongitude(),
                        obLocationData2.getLatitude(),
                        obLocationData2.getLongitude()
                );

        // Interpolates the time with the same ratio, and the cast drops the fraction. Example:
        // times 1000 and 2000 with ratio 0.4 give 1400.
        return (long) (obLocationData1.getLocationTime() * (1.0 - ratio) + (obLocationData2.getLocationTime() * ratio));
    }

    /**
     * Same search again, but the icon number is a track point index rather than the lap number.
     * That is the matching index on an exact hit, or pivotIter, the bound that moved last, when
     * the bounds become adjacent.
     */
    private MarkerOptions findTrackMarker(int segmentTrackPoint) {
        int endIter = mTrackSegmentLenghtList.size() - 1;
        int startIter = 0;

        double segmentLenght = segmentTrackPoint * mLapLength;
        if (segmentLenght > mTrackSegmentLenghtList.get(mTrackSegmentLenghtList.size() - 1)) {
            return null;
        }

        int iterCase = 0; // 0 - digit begin iter, "startIter", 1 - digit iter = mTrackSegmentLenghtList.size() - 1, "endIter"
        // 2 - digit iter = startIter + (endIter - startIter) / 2

        while (true) {
            if (mTrackSegmentLenghtList.get(startIter) == segmentLenght) {
                iterCase = 0;
                break;
            } else if (mTrackSegmentLenghtList.get(endIter) == segmentLenght) {
                iterCase = 1;
                break;
            } else {
                int pivotIter = startIter + (endIter - startIter) / 2;
                if (mTrackSegmentLenghtList.get(pivotIter) == segmentLenght) {
                    iterCase = 2;
                    break;
                } else if (mTrackSegmentLenghtList.get(pivotIter) < segmentLenght) {
                    startIter = pivotIter;
                } else {
                    endIter = pivotIter;
                }

                if (endIter - startIter == 1) {
                    return buildSegmentMarker(
                            calcMarkerLatLng(
                                    mObLocationData.get(startIter),
                                    mObLocationData.get(endIter),
                                    mTrackSegmentLenghtList.get(startIter),
                                    segmentLenght),
                            pivotIter);
                }
            }
        }

        switch (iterCase) {
            case 0:
                return buildSegmentMarker(mObLocationData.get(startIter), startIter);
            case 1:
                return buildSegmentMarker(mObLocationData.get(endIter), endIter);
            default:
                return buildSegmentMarker(mObLocationData.get(startIter + (endIter - startIter) / 2), startIter + (endIter - startIter) / 2);
        }

    }

    private LatLng getLatLngFromLocation(ObLocationData obLocationData) {
        return new LatLng(obLocationData.getLatitude(), obLocationData.getLongitude());

    }

    /**
     * Cumulative distances: entry j is the length from the first point to point j. For example,
     * gaps of 300 and 500 give [0.0, 300.0, 800.0]. A track of fewer than 2 points gives [0.0].
     */
    private List<Double> trackSegmentLenghtList() {
        List<Double> trackSegmentLenghtList = new ArrayList<>();
        double totalLength = 0;
        trackSegmentLenghtList.add(totalLength);
        TrackStatisticsUtils trackStatisticsUtils = new TrackStatisticsUtils();
        for (int i = 0; i < mObLocationData.size() - 1; i++) {

            // Each step adds one point-to-point gap to the running total, so the list stays in
            // ascending order, which the binary searches need.
            totalLength += trackStatisticsUtils.calcDistanceForTwoPoints(mObLocationData.get(i).getLatitude(),
                    mObLocationData.get(i).getLongitude(),
                    mObLocationData.get(i + 1).getLatitude(),
                    mObLocationData.get(i + 1).getLongitude());
            trackSegmentLenghtList.add(totalLength);

        }
        return trackSegmentLenghtList;
    }

    /**
     * Recomputes the cumulative lengths, which calcMarkerLatLng depends on. Returns null when
     * there are fewer than 2 cumulative entries, i.e. fewer than 2 points.
     */
    public List<MarkerOptions> getTrackMarkerList() {
        // Must be assigned before calcMarkerLatLng is called, since that method reads this field.
        mTrackSegmentLenghtList = trackSegmentLenghtList();
        if (mTrackSegmentLenghtList == null || mTrackSegmentLenghtList.size() < 2) return null;
        int i = 0;
        LatLng latLng;
        List<MarkerOptions> markerOptionsList = new ArrayList<>();
        // The pre-increment makes the first marker sit one lap from the start rather than at the
        // start point. Marker i gets icon i, so laps past 20 show the plain icon. An entry is null
        // whenever buildSegmentMarker fails.
        while ((latLng = calcMarkerLatLng(++i)) != null) {
            markerOptionsList.add(buildSegmentMarker(latLng, i));
        }
        return markerOptionsList;

    }

    /**
     * Returns the time at each whole lap distance, in the same order as the markers from
     * getTrackMarkerList, or null for a track of fewer than 2 points.
     */
    public List<Long> getTrackMarkerLocationTimeList() {
        mTrackSegmentLenghtList = trackSegmentLenghtList();
        if (mTrackSegmentLenghtList == null || mTrackSegmentLenghtList.size() < 2) return null;
        int i = 0;
        long locationTime;
        List<Long> locationTimeList = new ArrayList<>();
        // 0 is the value calcMarkerLocationTime returns past the track end, so it ends the loop. A
        // lap whose interpolated time is exactly 0 would also end it.
        while ((locationTime = calcMarkerLocationTime(++i)) != 0) {
            locationTimeList.add(locationTime);
        }
        return locationTimeList;
    }

}
