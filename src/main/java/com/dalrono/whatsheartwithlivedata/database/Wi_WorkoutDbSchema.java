/*
 * Groups the crimes table name under CrimeTable and its column names under the nested Cols, so
 * queries and ContentValues can name them through constants rather than literals.
 */
package com.dalrono.whatsheartwithlivedata.database;

/**
 * Table and column name constants, as Wi_WorkoutBaseHelper creates them.
 */
public class Wi_WorkoutDbSchema {
    public static final class CrimeTable {
        public static final String NAME = "crimes";

        public static final class Cols {
            /**
             * SESSION_ID names the plain id column, not the autoincrement _id key, which has no
             * constant here.
             */
            public static final String SESSION_ID = "id";
            public static final String TITLE = "mTvValueTitle";
            public static final String DATE = "date";
            public static final String START_TIME = "start_time";
            public static final String TOTAL_TIME = "total_training_time";
            public static final String AVERAGE_PULSE = "average_pulse";
            public static final String MAX_PULSE = "max_pulse";
            public static final String CALORIES = "calories";
            public static final String SUSPECT = "suspect";
            public static final String SELECTED = "selected";
        }
    }
}
