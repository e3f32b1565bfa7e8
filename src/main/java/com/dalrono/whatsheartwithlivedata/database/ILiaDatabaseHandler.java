package com.dalrono.whatsheartwithlivedata.database;

import java.util.List;

/**
 * Storage operations for workout records. Records can be deleted by row id, by a
 * WorkoutStatisticalData record, or by an HrmSession.
 */
public interface ILiaDatabaseHandler {
    // Adding new workout statistics record
    long addWorkoutStatisticalData(WorkoutStatisticalData data);
    // Fetching list of all records
    List<WorkoutStatisticalData> getAllWorkoutStatisticalData();
    // Get one particular record
    WorkoutStatisticalData getWorkoutStatisticalData(int timestamp);
    // Get records over a given period
    List<WorkoutStatisticalData> getWorkoutDataListOverTimeInterval(long startisodate, long stopisodate);
    // Delete one particular record by id
    void deleteWorkoutStatisticalData(long id);
    // Delete one particular record
    void deleteWorkoutStatisticalData(WorkoutStatisticalData wStatData);
    // delete by using HrmSession data
    void deleteWorkoutStatisticalData(HrmSession session);
    // Getting data records Count
    long getWorkoutStatisticalDataCount();
    // Updating one particular data record
    int updateSessionData(WorkoutStatisticalData data);
    // delete all tracks / session data records
    void deleteAll();

}
