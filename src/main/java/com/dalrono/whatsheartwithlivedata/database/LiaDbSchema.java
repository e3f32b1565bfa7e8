/*
 * Names the app's SQLite database, its tables and their columns, and builds the CREATE TABLE
 * statements for them. Column names exist twice: as flat KEY_ and TABLE_ constants at the top, and
 * again inside one nested class per table, which holds NAME and a Cols class. The two sets use
 * identical strings, so a rename must be made in both or queries that use one set will miss
 * columns made with the other. Six of the seven nested classes build their own CREATE statement
 * from their Cols. DATABASE_NAME and DATABASE_VERSION are what LocationDataCRUD passes to
 * LiaDatabaseHandler when it opens the database.
 */
package com.dalrono.whatsheartwithlivedata.database;

/**
 * Has only static members, so callers read its constants without making an instance.
 */
public class LiaDbSchema {

    private static final String TAG = "Wi_WorkoutBaseHelper";

    // Database Version
    public static final int DATABASE_VERSION = 2;

    // Database Name
    public static final String DATABASE_NAME_OLD = "contactsManager";

    // Database Name
    public static final String DATABASE_NAME = "whatsHeartDb.db";

    // Contacts table name
    public static final String TABLE_CONTACTS = "contacts";

    // app_histories table name
    public static final String TABLE_APP_HISTORY = "app_histories";

    // smartphones table name
    public static final String TABLE_SMARTPHONE = "smartphones";

    // locations table name
    public static final String TABLE_LOCATION = "locations";

    // devices table name
    public static final String TABLE_DEVICE = "devices";

    // Contacts Table Columns names
    public static final String KEY_ID = "id";
    /**
     * The same string is DeviceTable.Cols.NAME, the devices table's name column.
     */
    public static final String KEY_NAME = "name";


    /**
     * The string value, not the constant's name, is the column name stored in database files
     * already on devices. It matches LocationTable.Cols.ACCESS_LOCATION_NUMBER character for
     * character, and changing either one alone would make lookups miss the column that was
     * created.
     */
    public static final String KEY_ACCESS_LOCATION_NUMBER = "access_lication_number";
    public static final String KEY_GUID = "guid";
    public static final String KEY_IMEI = "imei";
    public static final String KEY_MAC_ADDRESS = "mac_address";
    public static final String KEY_PART_NUMBER = "part_number";
    public static final String KEY_SERIAL_NUMBER = "serial_number";
    public static final String KEY_SYNCHRO_DATE = "synchro_date";
    public static final String KEY_DATA_FILE_NAME = "data_file_name";

    //fk
    public static final String KEY_SMARTPHONE_FK = "smartphone_FK";
    /**
     * Same string as SessionTable.Cols.DEVICE_ID, so the sessions table's device link is stored
     * under device_FK.
     */
    public static final String KEY_DEVICE_FK = "device_FK";
    /**
     * Same string as DeviceTable.Cols.DEVICE_TYPE_FK.
     */
    public static final String KEY_DEVICE_TYPE_FK = "device_type_FK";

    /**
     * These column names are shared by several tables. create_date is in smartphones,
     * app_histories and devices, while the version and active columns are only in app_histories.
     */
    public static final String KEY_CREATE_DATE = "create_date";
    public static final String KEY_VERSION_CODE = "version_code";
    public static final String KEY_VERSION_NAME = "version_name";
    public static final String KEY_FIRST_RUN_DATE = "first_run_date";
    public static final String KEY_ACTIVE = "active";

    /**
     * Same string as SessionTable.NAME.
     */
    public static final String TABLE_SESSION = "sessions";

    public static final String TABLE_PULSE = "pulses";

    /**
     * No CREATE TABLE statement in this class defines a column named "pulse". Pulse readings are
     * stored under pulse_value.
     */
    public static final String KEY_PULSE = "pulse";

    public static final String KEY_PULSE_TIME = "pulse_time";

    /**
     * pulse_value is a column in both pulses and locations, so each stored GPS fix can carry the
     * pulse read alongside it.
     */
    public static final String KEY_PULSE_VALUE = "pulse_value";


    /**
     * Columns of the sessions table. The same strings are repeated in SessionTable.Cols.
     */
    public static final String KEY_START_TIME = "start_time";
    public static final String KEY_STOP_TIME = "stop_time";
    public static final String KEY_AVERAGE_PULSE = "average_pulse";
    public static final String KEY_DISTANCE = "distance";
    public static final String KEY_MAX_PULSE = "max_pulse";
    public static final String KEY_MIN_PULSE = "min_pulse";
    public static final String KEY_MAX_PULSE_ZONE_VALUE = "max_pulse_zone_value";
    public static final String KEY_MIN_PULSE_ZONE_VALUE = "min_pulse_zone_value";
    public static final String KEY_LOW_TRAINING_TIME = "low_training_time";
    public static final String KEY_NORMAL_TRAINING_TIME = "normal_training_time";
    public static final String KEY_HIGH_TRAINING_TIME = "high_training_time";
    public static final String KEY_TOTAL_TRAINING_TIME = "total_training_time";
    /**
     * The three percent columns are created as REAL, while the matching training-time columns are
     * INTEGER.
     */
    public static final String KEY_LOW_TRAINING_TIME_PERCENT = "low_training_time_percent";
    public static final String KEY_NORMAL_TRAINING_TIME_PERCENT = "normal_training_time_percent";
    public static final String KEY_HIGH_TRAINING_TIME_PERCENT = "high_training_time_percent";
    public static final String KEY_CALORIES = "calories";

    /**
     * The _FK columns are created as plain INTEGER DEFAULT NULL with no REFERENCES clause. Links
     * between rows exist only through the ids that code writes into them.
     */
    public static final String KEY_SESSION_FK = "session_FK";
    public static final String KEY_SESSION_TYPE_FK = "session_type_FK";
    public static final String KEY_APP_FK = "app_FK";
    public static final String KEY_SMARTPHONE_TIME_ZONE_HISTORY_FK = "smartphone_time_zone_history_FK";

    /**
     * Location-table columns, each matching one android.location.Location getter that
     * LocationDataCRUD.addLocation writes.
     */
    public static final String KEY_ACCURACY = "accuracy";
    public static final String KEY_ALTITUDE = "altitude";
    public static final String KEY_BEARING = "bearing";
    /**
     * Holds Location.getElapsedRealtimeNanos(), which counts nanoseconds since boot. It is not
     * comparable across restarts of the device.
     */
    public static final String KEY_ELAPSED_REALTIME_NANOS = "elapsed_realtime_nanos";
    public static final String KEY_LATITUDE = "latitude";
    public static final String KEY_LONGITUDE = "longitude";
    public static final String KEY_PROVIDER = "provider";
    public static final String KEY_SPEED = "speed";
    /**
     * Holds Location.getTime(), milliseconds since the Unix epoch. LocationDataCRUD orders a
     * session's fixes by this column.
     */
    public static final String KEY_TIME = "time";

    /**
     * Names the smartphones table and builds its CREATE TABLE statement.
     */
    public static final class SmartphoneTable {
        public static final String NAME = "smartphones";

        /**
         * Builds the statement by concatenation, giving for example "CREATE TABLE smartphones (id
         * INTEGER PRIMARY KEY AUTOINCREMENT, create_date INTEGER DEFAULT NULL, ... synchro_date
         * INTEGER DEFAULT NULL ) ". It has no IF NOT EXISTS clause, so SQLite rejects it if the
         * table already exists in the database.
         */
        public static final  String getQueryString_CreateTable(){
            return "CREATE TABLE " + NAME +
                    " (" +
                    Cols.ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
                    Cols.CREATE_DATE + " INTEGER DEFAULT NULL, " +
                    Cols.GUID + " TEXT DEFAULT NULL, " +
                    Cols.IMEI + " TEXT DEFAULT NULL, " +
                    Cols.PART_NUMBER + " TEXT DEFAULT NULL, " +
                    Cols.SERIAL_NUMBER + " TEXT DEFAULT NULL, " +
                    Cols.SYNCHRO_DATE + " INTEGER DEFAULT NULL " +
                    ") ";
        };

        /**
         * The order of the columns in the table comes from the concatenation in
         * getQueryString_CreateTable, not from the order of these declarations.
         */
        public static final class Cols {
            public static final String ID = "id";
            public static final String CREATE_DATE = "create_date";
            public static final String GUID = "guid";
            public static final String IMEI = "imei";
            public static final String PART_NUMBER = "part_number";
            public static final String SERIAL_NUMBER = "serial_number";
            public static final String SYNCHRO_DATE = "synchro_date";
        }
    }


    /**
     * Names the app_histories table, which links to a smartphone row through smartphone_FK.
     */
    public static final class AppHistoryTable {
        public static final String NAME = "app_histories";

        /**
         * Dates and the active flag are INTEGER columns. SQLite has no separate boolean type, so a
         * flag is kept as a number, and a date kept here is a number, not text.
         */
        public static final  String getQueryString_CreateTable(){
            return "CREATE TABLE " + NAME +
                    " (" +
                    Cols.ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
                    Cols.ACTIVE + " INTEGER DEFAULT NULL, " +
                    Cols.CREATE_DATE + " INTEGER DEFAULT NULL, " +
                    Cols.FIRST_RUN_DATE + " INTEGER DEFAULT NULL, " +
                    Cols.SMARTPHONE_FK + " INTEGER DEFAULT NULL, " +
                    Cols.SMARTPHONE_TIME_ZONE_HISTORY_FK + " INTEGER DEFAULT NULL, " +
                    Cols.SYNCHRO_DATE + " INTEGER DEFAULT NULL, " +
                    Cols.VERSION_CODE + " INTEGER DEFAULT NULL, " +
                    Cols.VERSION_NAME + " TEXT DEFAULT NULL " +
                    ") ";
        };

        public static final class Cols {
            public static final String ID = "id";
            public static final String ACTIVE = "active";
            public static final String CREATE_DATE = "create_date";
            public static final String FIRST_RUN_DATE = "first_run_date";
            public static final String SMARTPHONE_FK = "smartphone_FK";
            public static final String SMARTPHONE_TIME_ZONE_HISTORY_FK = "smartphone_time_zone_history_FK";
            public static final String SYNCHRO_DATE = "synchro_date";
            public static final String VERSION_CODE = "version_code";
            public static final String VERSION_NAME = "version_name";
        }
    }

    /**
     * Names the locations table. Rows are written by LocationDataCRUD.addLocation and read back by
     * session_FK in time order.
     */
    public static final class LocationTable {
        public static final String NAME = "locations";

        /**
         * Floating-point fields of Location are REAL. elapsed_realtime_nanos and time hold Java
         * long values, which fit because SQLite INTEGER stores up to 8 bytes.
         */
        public static final  String getQueryString_CreateTable(){
            return "CREATE TABLE " + NAME +
                    " (" +
                    Cols.ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
                    Cols.SYNCHRO_DATE + " INTEGER DEFAULT NULL, " +
                    Cols.SESSION_FK  + " INTEGER DEFAULT NULL, " +
                    Cols.ACCESS_LOCATION_NUMBER + " INTEGER DEFAULT NULL, " +
                    Cols.ACCURACY + " REAL DEFAULT NULL, " +
                    Cols.ALTITUDE + " REAL DEFAULT NULL, " +
                    Cols.BEARING + " REAL DEFAULT NULL, " +
                    Cols.ELAPSED_REALTIME_NANOS + " INTEGER DEFAULT NULL, " +
                    Cols.LATITUDE + " REAL DEFAULT NULL, " +
                    Cols.LONGITUDE + " REAL DEFAULT NULL, " +
                    Cols.PROVIDER + " TEXT DEFAULT NULL, " +
                    Cols.PULSE_VALUE + " INTEGER DEFAULT NULL, " +
                    Cols.SPEED + " REAL DEFAULT NULL, " +
                    Cols.TIME + " INTEGER DEFAULT NULL " +
                    ") ";
        };

        /**
         * LocationDataCRUD finds columns in query results with Cursor.getColumnIndex on these
         * strings. Each one must match the name used in the CREATE statement, or the lookup finds
         * no column.
         */
        public static final class Cols {

            public static final String ID = "id";

            public static final String SYNCHRO_DATE = "synchro_date";
            public static final String SESSION_FK = "session_FK";
            /**
             * Written as the constant 1 by LocationDataCRUD.addLocation.
             */
            public static final String ACCESS_LOCATION_NUMBER = "access_lication_number";
            public static final String ACCURACY = "accuracy";
            public static final String ALTITUDE = "altitude";
            public static final String BEARING = "bearing";
            public static final String ELAPSED_REALTIME_NANOS = "elapsed_realtime_nanos";
            public static final String LATITUDE = "latitude";
            public static final String LONGITUDE = "longitude";
            public static final String PROVIDER = "provider";
            /**
             * The pulse value passed to addLocation together with the fix.
             */
            public static final String PULSE_VALUE = "pulse_value";
            public static final String SPEED = "speed";
            public static final String TIME = "time";


        }
    }

    /**
     * Names the devices table and builds its CREATE TABLE statement.
     */
    public static final class DeviceTable {
        public static final String NAME = "devices";

        /**
         * Inside this method the bare NAME is DeviceTable.NAME ("devices"). The column has to be
         * written as Cols.NAME ("name") to get the column and not the table name.
         */
        public static final  String getQueryString_CreateTable(){
            return "CREATE TABLE " + NAME +
                    " (" +
                    Cols.ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
                    Cols.CREATE_DATE + " INTEGER DEFAULT NULL, " +
                    Cols.DEVICE_TYPE_FK  + " INTEGER DEFAULT NULL, " +
                    Cols.IMEI + " TEXT DEFAULT NULL, " +
                    Cols.MAC_ADDRESS + " TEXT DEFAULT NULL, " +
                    Cols.NAME + " TEXT DEFAULT NULL, " +
                    Cols.PART_NUMBER + " TEXT DEFAULT NULL, " +
                    Cols.SERIAL_NUMBER + " TEXT DEFAULT NULL, " +
                    Cols.SYNCHRO_DATE + " INTEGER DEFAULT NULL " +
                    ") ";
        };

        public static final class Cols {
            public static final String ID = "id";
            public static final String CREATE_DATE = "create_date";
            public static final String DEVICE_TYPE_FK = "device_type_FK";
            public static final String IMEI = "imei";
            public static final String MAC_ADDRESS = "mac_address";
            /**
             * Shares its simple name with DeviceTable.NAME, so code outside Cols must qualify it.
             */
            public static final String NAME = "name";
            public static final String PART_NUMBER = "part_number";
            public static final String SERIAL_NUMBER = "serial_number";
            public static final String SYNCHRO_DATE = "synchro_date";


        }
    }

    /**
     * Names the sessions table, which holds one summary row per workout.
     */
    public static final class SessionTable {
        public static final String NAME = "sessions";

        /**
         * The fragments have no space after each comma, which SQLite accepts. The percent and
         * distance columns are REAL, and every other column is INTEGER.
         */
        public static final  String getQueryString_CreateTable(){
            return "CREATE TABLE " + NAME +
                    " (" +
                    Cols.ID + " INTEGER PRIMARY KEY AUTOINCREMENT," +
                    Cols.SYNCHRO_DATE + " INTEGER DEFAULT NULL," +
                    Cols.SESSION_TYPE_FK + " INTEGER DEFAULT NULL," +
                    Cols.APP_FK + " INTEGER DEFAULT NULL," +
                    Cols.DEVICE_ID + " INTEGER DEFAULT NULL," +
                    Cols.START_TIME + " INTEGER DEFAULT NULL," +
                    Cols.STOP_TIME + " INTEGER DEFAULT NULL," +
                    Cols.AVERAGE_PULSE + " INTEGER DEFAULT NULL," +
                    Cols.MIN_PULSE + " INTEGER DEFAULT NULL," +
                    Cols.MAX_PULSE + " INTEGER DEFAULT NULL," +
                    Cols.MIN_PULSE_ZONE_VALUE + " INTEGER DEFAULT NULL," +
                    Cols.MAX_PULSE_ZONE_VALUE + " INTEGER DEFAULT NULL," +
                    Cols.LOW_TRAINING_TIME + " INTEGER DEFAULT NULL," +
                    Cols.NORMAL_TRAINING_TIME + " INTEGER DEFAULT NULL," +
                    Cols.HIGH_TRAINING_TIME + " INTEGER DEFAULT NULL," +
                    Cols.TOTAL_TRAINING_TIME + " INTEGER DEFAULT NULL," +
                    Cols.LOW_TRAINING_TIME_PERCENT + " REAL DEFAULT NULL," +
                    Cols.NORMAL_TRAINING_TIME_PERCENT + " REAL DEFAULT NULL," +
                    Cols.HIGH_TRAINING_TIME_PERCENT + " REAL DEFAULT NULL," +
                    Cols.CALORIES + " INTEGER DEFAULT NULL," +
                    Cols.DISTANCE + " REAL DEFAULT NULL" +
                    ") ";
        };

        public static final class Cols {
            public static final String ID = "id";
            public static final String SYNCHRO_DATE = "synchro_date";
            public static final String SESSION_TYPE_FK = "session_type_FK";
            public static final String APP_FK = "app_FK";
            /**
             * The Java name says ID, but the column string is device_FK, the same string as
             * LiaDbSchema.KEY_DEVICE_FK.
             */
            public static final String DEVICE_ID = "device_FK";
            public static final String START_TIME = "start_time";
            public static final String STOP_TIME = "stop_time";
            public static final String AVERAGE_PULSE = "average_pulse";

            public static final String MIN_PULSE = "min_pulse";
            public static final String MAX_PULSE = "max_pulse";
            public static final String MIN_PULSE_ZONE_VALUE  = "min_pulse_zone_value";
            public static final String MAX_PULSE_ZONE_VALUE = "max_pulse_zone_value";
            public static final String LOW_TRAINING_TIME = "low_training_time";
            public static final String NORMAL_TRAINING_TIME = "normal_training_time";
            public static final String HIGH_TRAINING_TIME = "high_training_time";
            public static final String TOTAL_TRAINING_TIME = "total_training_time";

            /**
             * Matches the REAL percent columns of the CREATE statement above.
             */
            public static final String LOW_TRAINING_TIME_PERCENT = "low_training_time_percent";
            public static final String NORMAL_TRAINING_TIME_PERCENT = "normal_training_time_percent";
            public static final String HIGH_TRAINING_TIME_PERCENT = "high_training_time_percent";

            public static final String CALORIES = "calories";
            public static final String DISTANCE = "distance";
        }
    }

    /**
     * Names the pulses table, which holds one row per pulse reading, linked to its session through
     * session_FK. PulseData carries the same session id, time and value.
     */
    public static final class PulseTable {
        public static final String NAME = "pulses";

        /**
         * Example result: "CREATE TABLE pulses (id INTEGER PRIMARY KEY AUTOINCREMENT, pulse_time
         * INTEGER DEFAULT NULL, pulse_value INTEGER DEFAULT NULL, session_FK INTEGER DEFAULT NULL,
         * synchro_date INTEGER DEFAULT NULL ) ".
         */
        public static final  String getQueryString_CreateTable(){
            return "CREATE TABLE " + NAME +
                    " (" +
                    Cols.ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
                    Cols.PULSE_TIME + " INTEGER DEFAULT NULL, " +
                    Cols.PULSE_VALUE + " INTEGER DEFAULT NULL, " +
                    Cols.SESSION_FK  + " INTEGER DEFAULT NULL, " +
                    Cols.SYNCHRO_DATE + " INTEGER DEFAULT NULL " +
                    ") ";
        };

        public static final class Cols {
            public static final String ID = "id";
            public static final String PULSE_TIME = "pulse_time";
            public static final String PULSE_VALUE = "pulse_value";
            public static final String SESSION_FK = "session_FK";
            public static final String SYNCHRO_DATE = "synchro_date";
        }
    }

    /**
     * Has names only, with no CREATE statement. Its table name "crimes" is used by no CREATE
     * statement in this class.
     */
    public static final class CrimeTable {
        public static final String NAME = "crimes";

        /**
         * Several strings are the same as sessions columns (id, average_pulse, max_pulse,
         * start_time, stop_time, total_training_time, calories). The strings date, mTvValueTitle,
         * suspect and selected appear in no CREATE statement here.
         */
        public static final class Cols {
            /**
             * Despite the Java name, the column string is "id", the same as every table's primary
             * key.
             */
            public static final String SESSION_ID = "id";
            public static final String DATE = "date";
            public static final String AVERAGE_PULSE = "average_pulse";
            public static final String MAX_PULSE = "max_pulse";
            public static final String START_TIME = "start_time";
            public static final String STOP_TIME = "stop_time";
            public static final String TOTAL_TIME = "total_training_time";
            public static final String CALORIES = "calories";

            public static final String TITLE = "mTvValueTitle";
            public static final String SUSPECT = "suspect";
            public static final String SELECTED = "selected";
        }


    }
}
