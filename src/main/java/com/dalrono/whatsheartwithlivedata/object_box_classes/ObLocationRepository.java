/*
 * Reads GPS track points stored as ObLocationData entities in an ObjectBox store and returns them
 * as ordered lists, counts, time bounds, step-counter extremes and speed series. Every query is
 * built on the one box opened in the constructor and is filtered by session id, except
 * getLastLocation, and ordered by locationTime where order matters. The reduced-list methods fetch
 * the raw points and pass them through SeriesReducerNew, returning null instead of an empty list.
 * getSessionSpeedListUsingLineSegmentLengths feeds that reduced list into
 * convertLocationDataToTimeAndValuePoint to get one speed per segment.
 */
package com.dalrono.whatsheartwithlivedata.object_box_classes;

import com.dalrono.whatsheartwithlivedata.activities.page_google_map_fragment.reducer.SeriesReducerNew;
import com.dalrono.whatsheartwithlivedata.activities.test_calc_calories.TimeAndValuePoint;
import com.dalrono.whatsheartwithlivedata.stastistics_track.TrackStatisticsUtils;

import io.objectbox.Box;
import io.objectbox.BoxStore;
import io.objectbox.query.Query;
import io.objectbox.query.QueryBuilder;

import java.util.ArrayList;
import java.util.List;

public class ObLocationRepository {

	BoxStore boxStore;

	private Box<ObLocationData> mObLocationDataBox;

	/**
	 * The box is opened once here, so the store passed in must already be open; the store is also
	 * kept so TrackStatisticsUtils can be built from it.
	 */
	public ObLocationRepository (BoxStore boxStore) {
		this.boxStore = boxStore;
		mObLocationDataBox = this.boxStore.boxFor (ObLocationData.class);
	}

	/**
	 * Produces one point per consecutive pair, placed at the midpoint time, with value
	 * distance*1000/timeDiff. For example, points at times 1000 and 3000 that are 10 meters apart
	 * give time 2000 and value 10*1000/2000 = 5. A list of zero or one entries yields an empty
	 * list. Pairs are taken in list order, so an unsorted list gives negative values.
	 */
	public List<TimeAndValuePoint> convertLocationDataToTimeAndValuePoint(List<ObLocationData> obLocationDataList) {
		TrackStatisticsUtils trackStatisticsUtils = new TrackStatisticsUtils(boxStore);
		List<TimeAndValuePoint> timeAndValuePointsForObLocationData = new ArrayList<TimeAndValuePoint>();
		for (int i=0; i<obLocationDataList.size()-1; i++) {
			long timeDiff = obLocationDataList.get(i+1).getLocationTime()-obLocationDataList.get(i).getLocationTime();
			// Pairs with the same timestamp are skipped to avoid dividing by zero, so the output
			// can have fewer than size-1 points.
			if (timeDiff != 0){
				long time =  (obLocationDataList.get(i).getLocationTime() + obLocationDataList.get(i+1).getLocationTime()) /2;
				double distanceMeters = trackStatisticsUtils.calcDistanceForTwoPoints (
						obLocationDataList.get(i+1).getLatitude(),
						obLocationDataList.get(i+1).getLongitude(),
						obLocationDataList.get(i).getLatitude(),
						obLocationDataList.get(i).getLongitude());
				double speed = distanceMeters*1000f / timeDiff;
				timeAndValuePointsForObLocationData.add(new TimeAndValuePoint(time, (float) speed));
			}
		}

		return timeAndValuePointsForObLocationData;
	}

	/**
	 * Both time bounds are strict, so points exactly at lapStartTime or lapEndTime are left out;
	 * results come back in ascending time.
	 */
	public List<ObLocationData> getLapRawLocationDataListById (long sessionId, long lapStartTime, long lapEndTime) {

		Query<ObLocationData> laps = mObLocationDataBox.query()
				.equal(ObLocationData_.sessionId, sessionId)
				.greater(ObLocationData_.locationTime, lapStartTime)
				.less(ObLocationData_.locationTime, lapEndTime)
				.order(ObLocationData_.locationTime)
				.build();

		return laps.find();
	}

	/**
	 * Searches every session, not one; findFirst gives null when the box is empty.
	 */
	public ObLocationData getLastLocation () {
		ObLocationData obLocationData = mObLocationDataBox.query()
				.order(ObLocationData_.locationTime, QueryBuilder.DESCENDING)
				.build()
				.findFirst();
		return obLocationData;
	}

	public long getLocationPointCount(long sessionId) {
		return mObLocationDataBox.query().equal(
				ObLocationData_.sessionId, sessionId).build().count();
	}

	public long getSessionLocationDataMaxTime (long sessionId) {
		Query<ObLocationData> obLocationDataQuery = mObLocationDataBox.query().equal(ObLocationData_.sessionId, sessionId).build();
		return obLocationDataQuery.property(ObLocationData_.locationTime).max();
	}


	public long getSessionLocationDataMinTime (long sessionId) {
		Query<ObLocationData> obLocationDataQuery = mObLocationDataBox.query().equal(ObLocationData_.sessionId, sessionId).build();
		return obLocationDataQuery.property(ObLocationData_.locationTime).min();
	}

	public List<ObLocationData> getSessionRawLocationDataListById (long sessionId) {

		Query<ObLocationData> laps = mObLocationDataBox.query()
				.equal(ObLocationData_.sessionId, sessionId)
				.order(ObLocationData_.locationTime)
				.build();

		return laps.find();
	}

	/**
	 * Returns null, not an empty list, when the session has no points, so callers must check for
	 * null.
	 */
	public List<ObLocationData> getSessionReducedLocationDataListById (long sessionId) {

		List<ObLocationData> obLocationDataList = getSessionRawLocationDataListById(sessionId);

		if (obLocationDataList != null && obLocationDataList.size() != 0) {

			// Simplify the track with a tolerance of 7e-06.
			List<ObLocationData> reducedLocationDataList = SeriesReducerNew.reduce(obLocationDataList, 7e-06);
			ArrayList<ObLocationData> arrayListReducedSessionLocationDataList = new ArrayList<>(reducedLocationDataList);

			return arrayListReducedSessionLocationDataList;

		} else {

			return null;

		}
	}

	/**
	 * Applies the same reduction as the session-wide overload, but only over the strict time
	 * window of getLapRawLocationDataListById.
	 */
	public List<ObLocationData> getSessionReducedLocationDataListById (long sessionId, long startTime, long endTime) {
		List<ObLocationData> obLocationDataList = getLapRawLocationDataListById(sessionId, startTime, endTime);
		if (obLocationDataList != null && obLocationDataList.size() != 0) {

			List<ObLocationData> reducedLocationDataList = SeriesReducerNew.reduce(obLocationDataList, 7e-06);
			return new ArrayList<>(reducedLocationDataList);

		} else {
			return null;
		}
	}

	/**
	 * Each speed spans a simplified segment rather than two raw fixes, because the reduced track
	 * is used; returns null when the session has no points.
	 */
	public List<TimeAndValuePoint> getSessionSpeedListUsingLineSegmentLengths (long sessionId) {
		List<ObLocationData> obLocationDataList = getSessionReducedLocationDataListById (sessionId);
		if (obLocationDataList != null && obLocationDataList.size() != 0) {
			return convertLocationDataToTimeAndValuePoint(obLocationDataList);
		} else {
			return null;
		}
	}

	/**
	 * Uses the same strict time window as the lap query; together with getStepCounterMin it gives
	 * the step range of a window.
	 */
	public double getStepCounterMax (long sessionId, long startTime, long endTime) {
		Query<ObLocationData> obLocationDataQuery = mObLocationDataBox.query().equal(ObLocationData_.sessionId, sessionId)
				.less(ObLocationData_.locationTime, endTime)
				.greater(ObLocationData_.locationTime, startTime).build();
		return obLocationDataQuery.property(ObLocationData_.stepCntr).maxDouble();
	}

	public double getStepCounterMin (long sessionId, long startTime, long endTime) {
		Query<ObLocationData> obLocationDataQuery = mObLocationDataBox.query().equal(ObLocationData_.sessionId, sessionId)
				.less(ObLocationData_.locationTime, endTime)
				.greater(ObLocationData_.locationTime, startTime).build();
		return obLocationDataQuery.property(ObLocationData_.stepCntr).minDouble();
	}

	public ObLocationData initLocation () {

		return null;

	}

	/**
	 * Deletes by session id, removing every point of that session rather than one entity.
	 */
	public void removeLocationDataById (long sessionId) {
		Query<ObLocationData> obLocationDataQuery = mObLocationDataBox.query().equal(ObLocationData_.sessionId, sessionId).build();
		obLocationDataQuery.remove();
	}

}
