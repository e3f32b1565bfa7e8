/*
 * Holds only static final values and one enum, with no methods or mutable state: intent extra and
 * broadcast action keys, integer codes for session type, life stage, state, service problems and
 * pending actions, unit-conversion factors, timing intervals and pulse limits. The codes are plain
 * ints rather than enums, so the compiler does not stop a value from one group being read where
 * another group is expected. The groups numbered 11001 to 17005 each sit in their own thousand
 * block, so their values never coincide with one another. Strings and primitives here are
 * compile-time constants that get inlined into the classes using them.
 */
package com.dalrono.whatsheartwithlivedata.consts;

public class HrmConsts {
    /**
     * Extra keys here take three forms: a com.dalrono.WhatsHealth prefix (this key and the two
     * WHERE_CALLED_FROM keys), a com.dalrono.whatsheart prefix (location availability status), and
     * bare names. A sender and a receiver must use the same constant rather than rebuild the
     * string.
     */
    public static final String EXTRA_HRM_SESSION_ID                            = "com.dalrono.WhatsHealth.EXTRA_HRM_SESSION_ID";
    public static final String EXTRA_USER_PERSONAL_DATA_VISIBILITY             = "EXTRA_USER_PERSONAL_DATA_VISIBILITY";
    public static final String EXTRA_VOICE_PARAMETERS_ACTIVITY                 = "EXTRA_VOICE_PARAMETERS_ACTIVITY";
    public static final String EXTRA_SESSION_TYPE_NAME                         = "EXTRA_SESSION_TYPE_NAME";
    public static final String EXTRA_SEND_MONITORING_ALARM_SMS                 = "EXTRA_SEND_MONITORING_ALARM_SMS";

    public static final String EXTRA_WRITE_WORKOUT_HRM_DATA                    = "EXTRA_WRITE_WORKOUT_HRM_DATA";
    public static final String EXTRA_WRITE_WORKOUT_GPS_DATA                    = "EXTRA_WRITE_WORKOUT_GPS_DATA";

    // for names importing when creating new session
    public static final String EXTRA_HRM_SESSION_WHERE_CALLED_FROM_SESSION_LIST = "com.dalrono.WhatsHealth.EXTRA_HRM_SESSION_WHERE_CALLED_FROM_SESSION_LIST";
    public static final String EXTRA_HRM_SESSION_WHERE_CALLED_FROM_CURRENT      = "com.dalrono.WhatsHealth.EXTRA_HRM_SESSION_WHERE_CALLED_FROM_CURRENT";



    /**
     * Action strings here use two prefixes, com.whatsheart and com.dalrono.whatsheart, so a filter
     * must copy the exact string rather than assume a common prefix.
     */
    public static final String ACTION_SEND_NEW_LOCATION                        = "com.whatsheart.ACTION_SEND_NEW_LOCATION";
    public static final String ACTION_SEND_LOCATION_AVAILABILITY_STATUS        = "com.dalrono.whatsheart.ACTION_SEND_LOCATION_AVAILABILITY_STATUS";
    public static final String EXTRA_LOCATION_AVAILABILITY_STATUS              = "com.dalrono.whatsheart.EXTRA_LOCATION_AVAILABILITY_STATUS";
    /**
     * This differs from ACTION_SEND_NEW_LOCATION only by the word NEW, so the two are separate
     * actions: a receiver registered for one does not get broadcasts sent with the other.
     */
    public static final String ACTION_SEND_LOCATION = "com.whatsheart.ACTION_SEND_LOCATION";
    public static final String ACTION_HRM_ALARM_RECEIVED                       = "com.dalrono.WhatsHealth.ACTION_HRM_ALARM_RECEIVED";
    public static final String EXTRA_CONFIDENTIONAL_DOC_TYPE = "EXTRA_CONFIDENTIONAL_DOC_TYPE";
    public static final String EXTRA_SERVICE_PROBLEM_NAME = "EXTRA_SERVICE_PROBLEM_NAME";

    public static final String EXTRA_TRIGGER_ALERT_ID = "EXTRA_TRIGGER_ALERT_ID";


    public static final String EXTRA_TRIGGER_TYPE = "EXTRA_TRIGGER_TYPE";
    public static final String EXTRA_ACTION_TO_DO_NAME = "EXTRA_ACTION_TO_DO_NAME";

    // Values of EXTRA_USER_PERSONAL_DATA_VISIBILITY when requesting user personal data
    public static final int USER_PERSONAL_DADA_VISIBILITY_ALL              = 0 ;
    public static final int USER_PERSONAL_DADA_VISIBILITY_ONLY_PERMITION   = 1;

    // Values of EXTRA_VOICE_PARAMETERS_ACTIVITY when requesting voice parameters screen
    public static final int START_VOICE_PARAMETERS_ACTIVITY_ALL                = 0 ;
    public static final int START_VOICE_PARAMETERS_ACTIVITY_ONLY_PULSE_PARAMS  = 1;
    public static final int START_VOICE_PARAMETERS_ACTIVITY_ONLY_TRIGGER_PARAMS  = 2;


    // Maximum speed for activity types, in miles per hour
    public static final float    MAX_SPEED_FOR_WALKING_MILE_PER_HOUR              = 10F;
    public static final float    MAX_SPEED_FOR_RUNING_MILE_PER_HOUR               = 21F;
    public static final float    MAX_SPEED_FOR_CROSS_COUNTRY_SKIING_MILE_PER_HOUR = 24F;
    public static final float    MAX_SPEED_FOR_BICYCLING_MILE_PER_HOUR            = 40F;

    /**
     * With a value of 1, multiplying by this factor leaves a number unchanged.
     */
    public static final double   COEFF_CORRECTION_AS_DOUBLE           = 1;


// TYPE of session (hard title of foler (section) when choosing session and default title if title is blank)
    public static final int    SESSION_TYPE_NOTHING                      = 13001;
    public static final int    SESSION_TYPE_SPORT                        = 13002;
    public static final int    SESSION_TYPE_CARDIO_MONITOR               = 13003;
    public static final int    SESSION_TYPE_TESTS                        = 13004;


    /**
     * The three codes cover three cases: an address with a connection, an address without a
     * connection, and neither. No code stands for a connection without an address.
     */
    public static final int   CARDIO_SENSOR_STATE_ADDRESS_ON_CONNECTION_ON  = 0;
    public static final int   CARDIO_SENSOR_STATE_ADDRESS_ON_CONNECTION_OFF = 1;
    public static final int   CARDIO_SENSOR_STATE_ADDRESS_OFF_CONNECTION_OFF = 2;


    // Session data trigger type
    public static final int SESSION_DATA_TRIGGER_TYPE_BY_NOTHING = 0;
    public static final int SESSION_DATA_TRIGGER_TYPE_BY_TIME  = 1;
    public static final int SESSION_DATA_TRIGGER_TYPE_BY_DISTANCE  = 2;
    public static final int SESSION_DATA_TRIGGER_TYPE_BY_EVENT  = 3;


    // AUDIO FOCUS
    public static final int    AUDIO_FOCUS_NO                  = 0;
    public static final int    AUDIO_FOCUS_OFF                 = 1;
    public static final int    AUDIO_FOCUS_MUTE                = 2;

    // Consts for sport data activity
    public static final int    VIEWPAGER_PAGE_NAME_SPORT_DATA  = 0;
    public static final int    VIEWPAGER_PAGE_NAME_MAP         = 1;

    // Services according to Google play (GPS, google services)
    public static final int    GPS_SERVICE_OFF                 = 0;
    public static final int GPS_SERVICE_LOCATION_AVAILABLE_YES = 1;
    public static final int GPS_SERVICE_LOCATION_AVAILABLE_NO  = 2;


    // Consts for ai speak
    public static final String    THREE_POINTS_TO_PAUSE_AUDIO      = "... ";


    public static final int  CHART_LABEL_COUNT                     = 4;


    public static final long ONE_SECOND_AS_MILLS                   =  1000;
    /**
     * At 500 ms, this is half of ONE_SECOND_AS_MILLS.
     */
    public static final long TIME_INTERVAL_BETWEEN_PREFIX_MESS_AND_VALUE_MESS = 500;

    /**
     * The value is 60 × ONE_SECOND_AS_MILLS = 60000, the number of milliseconds in a minute. It is
     * typed double so that dividing a millisecond count by it keeps the fraction: 90000 / 60000.0
     * = 1.5, where integer division would give 1.
     */
    public static final double ONE_MINUTE_AS_DOUBLE                = 60000;
    public static final double MINUTES_IN_HOUR_AS_DOUBLE           = 60d;
    public static final long ONE_HUNDRED_PERCENT_INT               = 100;
    public static final long ONE_HUNDRED_PERCENT_LONG              = 100L;
    public static final float METERS_IN_KM_AS_FLOAT                = 1_000f;
    public static final double METERS_IN_KM_AS_DOUBLE              = 1_000d;
    /**
     * The literal 7.0d makes this a double division that yields 0.000007; an int expression
     * 7/1_000_000 would truncate to 0.
     */
    public static final double GEO_TRACK_REDUCING_COEFFICIENT      = 7.0d/1_000_000;


    /**
     * This is kilometers per statute mile; the _AS_METERS variant below is the same figure times
     * 1000.
     */
    public static final float STATUTE_MILE_AS_FLOAT                = 1.60934f;
    public static final double STATUTE_MILE_AS_DOUBLE              = 1.60934d;
    public static final float STATUTE_MILE_AS_FLOAT_AS_METERS      = 1_609.34f;
    /**
     * The trigger distance step is 0.25 km, which is 250 meters.
     */
    public static final float DISTANCE_STEP_FOR_TRIGGER_BY_DISTANCE = 0.25f;     // IN KM
    /**
     * 30_000 ms is 30 seconds, or 30 × ONE_SECOND_AS_MILLS.
     */
    public static final long TIME_STEP_FOR_TRIGGER_BY_TIME_AS_MILLS = 30_000;
    public static final double COEFF_FOR_SMOOTING_DATA                = 0.5;




    /**
     * These factors use different units: FOOT is meters per foot, INCH is centimeters per inch,
     * POUND is grams per pound and NAUTICAL_MILE is kilometers per nautical mile, so check the
     * unit before combining one with another.
     */
    public static final double FOOT                                = 0.3048;
    public static final double INCH                                = 2.54;
    public static final double POUND                               = 453.6;
    public static final double NAUTICAL_MILE                       = 1.852;


    //ACTION TO DO from service-receiver
    public static final int ACTION_TO_DO_NOTHING = 17001;
    public static final int ACTION_TO_DO_START_SESSION = 17002;
    public static final int ACTION_TO_DO_STOP_SESSION = 17003;
    public static final int ACTION_TO_DO_PAUSE_SESSION = 17004;
    public static final int ACTION_TO_DO_RESIME_SESSION = 17005;





    public static final float  GPS_SEGMENT_IN_RELATION_UNIT = 1;
    public static final int GPS_SEGMENT_IN_MILE = 1;

    public static final float MIN_CADENCE_SEGMENT_LENGTH = 50;         // in meters



    // Html text size (px) for one symbol of text
    public static final float SPORT_DATA_TEXT_BOLD_SIZE = 80f;
    public static final float SPORT_DATA_TEXT_NORMAL_SIZE = 50f;




    public static final String BUNDLE_ARG_NAME_CALORIES        = "BUNDLE_ARG_NAME_CALORIES";
    public static final String BUNDLE_ARG_NAME_PACE            = "BUNDLE_ARG_NAME_PACE";
    public static final String BUNDLE_ARG_NAME_DISTANCE        = "BUNDLE_ARG_NAME_DISTANCE";
    public static final String BUNDLE_ARG_SESSION_ID                                      = "BUNDLE_ARG_SESSION_ID";
    public static final String BUNDLE_ARG_NAME_SPEED                                      = "BUNDLE_ARG_NAME_SPEED";

    /**
     * Life-stage codes run from 16001 to 16004, and two separate closed codes keep a normal end
     * apart from an abnormal one.
     */
    public static final int SESSION_LIFE_STAGE_READY_TO_START  = 16001;
    public static final int SESSION_LIFE_STAGE_ACTIVE          = 16002;
    public static final int SESSION_LIFE_STAGE_CLOSED_NORMALLY = 16003;
    public static final int SESSION_LIFE_STAGE_CLOSED_ABNORMALLY = 16004;

    /**
     * State codes run from 15001 to 15005 and start with UNKNOWN, so an int default of 0 is not a
     * valid state.
     */
    public static final int SESSION_STATE_UNKNOWN              = 15001;
    public static final int SESSION_STATE_STARTED              = 15002;
    public static final int SESSION_STATE_PAUSED               = 15003;
    public static final int SESSION_STATE_RESUMED              = 15004;
    public static final int SESSION_STATE_STOPED               = 15005;

    // Levels for pulse zones
    public static enum PulseZoneType {
        HIGH_PULSE,
        NORMAL_PULSE,
        LOW_PULSE
    }

    // MaxUserPuls calculation mode
    public static final int USER_MAX_PULSE_CALC_MODE_AUTO      = 0;
    public static final int USER_MAX_PULSE_CALC_MODE_MANUAL      = 1 ;
    /**
     * The manual maximum pulse range spans 50 to 200.
     */
    public static final int USER_MAX_PULSE_MAX_LIMIT            = 200;
    public static final int USER_MAX_PULSE_MIN_LIMIT            = 50;

    /**
     * The four calorie equation choices are numbered 1 to 4, so 0 selects none of them.
     */
    public static final int    CALORIES_EQUATION_HARRIS_BENEDICT_1918     = 1;
    public static final int    CALORIES_EQUATION_HARRIS_BENEDICT_1984     = 2;
    public static final int    CALORIES_EQUATION_MIFFIN_JEOR_1990         = 3;
    public static final int    CALORIES_EQUATION_KATCH_MCARDLE            = 4;

    // Session Filter Consts
public static final int    SESSION_FILTER_TIME_INTERVAL_DURATION_ALL  = 0;
    public static final int    SESSION_FILTER_TIME_INTERVAL_DURATION_TODAY  = 1;
    public static final int    SESSION_FILTER_TIME_INTERVAL_DURATION_WEEK  = 2;
    public static final int    SESSION_FILTER_TIME_INTERVAL_DURATION_MONTH  = 3;


    /**
     * Start values 1 to 12 follow the calendar order of months from January to December. NOW (0)
     * and YESTERDAY (13) both fall outside that range, so neither collides with a month.
     */
    public static final int    SESSION_FILTER_TIME_INTERVAL_START_NOW          = 0;
    public static final int    SESSION_FILTER_TIME_INTERVAL_START_YESTERDAY  = 13;
    public static final int    SESSION_FILTER_TIME_INTERVAL_START_DEC          = 12;
    public static final int    SESSION_FILTER_TIME_INTERVAL_START_NOV          = 11;
    public static final int    SESSION_FILTER_TIME_INTERVAL_START_OCT          = 10;
    public static final int    SESSION_FILTER_TIME_INTERVAL_START_SEB          = 9;
    public static final int    SESSION_FILTER_TIME_INTERVAL_START_AUG          = 8;
    public static final int    SESSION_FILTER_TIME_INTERVAL_START_JUL          = 7;
    public static final int    SESSION_FILTER_TIME_INTERVAL_START_JUN          = 6;
    public static final int    SESSION_FILTER_TIME_INTERVAL_START_MAY          = 5;
    public static final int    SESSION_FILTER_TIME_INTERVAL_START_APR          = 4;
    public static final int    SESSION_FILTER_TIME_INTERVAL_START_MAR          = 3;
    public static final int    SESSION_FILTER_TIME_INTERVAL_START_FEB          = 2;
    public static final int    SESSION_FILTER_TIME_INTERVAL_START_JAN          = 1;

    // Session viewPager fragment names
    public static final int    SESSION_VIEWPAGER_ITEM_NAME_SESSION_LIST     = 0;
    public static final int    SESSION_VIEWPAGER_ITEM_NAME_SESSION_CALENDAR     = 1;
    public static final int    SESSION_VIEWPAGER_ITEM_NAME_SESSION_TRENDS     = 2;
    public static final int    SESSION_VIEWPAGER_ITEM_NAME_SESSION_COMPARING     = 3;


    /**
     * Service problem codes take their own 11001 to 11005 block.
     */
    public static final int    SERVICE_PROBLEM_GPS_TURNED_OFF                 = 11001;
    public static final int    SERVICE_PROBLEM_BT_TURNED_OFF                  = 11002;
    public static final int    SERVICE_PROBLEM_HR_SENSOR_DO_NOT_SELECTED      = 11003;
    public static final int    SERVICE_PROBLEM_HR_SENSOR_DO_NOT_CONNECTED     = 11004;
    public static final int    SERVICE_PROBLEM_SMS_PROFILE_DO_NOT_FILLED      = 11005;



    /**
     * These small codes from 0 to 3 share values with other small-code groups in this class, such
     * as AUDIO_FOCUS and the session filter durations, so compare them only against this group.
     */
    public static final int    SESSION_STATE_CALL_NOTHING                 = 0;
    public static final int    SESSION_STATE_CALL_DELETE                  = 1;
    public static final int    SESSION_STATE_CALL_RESUME                  = 2;
    public static final int    SESSION_STATE_CALL_FINISH                  = 3;




    /**
     * These are ISO country and language codes used as locale defaults.
     */
    public static final String DEDAULT_COUNTRY      = "US";
    public static final String DEDAULT_LANGUAGE      = "en";

    public static final int    TARGETING_MAX_PULSE                        = 1000;        // maximum bmp, which can be get from targeted zone


    /**
     * The value equals COEFF_PROP_MPSEC_TO_KMPH divided by STATUTE_MILE_AS_DOUBLE (3.6 / 1.60934),
     * so 10 m/s becomes about 22.37 mph.
     */
    public static final double COEFF_PROP_MPS_TO_MPH                        = 2.2369418519393043;


    // Coder. Gme Services
    public static final int REQUEST_GOOGLE_PLAY_SERVICES               = 1972;
    // Coder. Permissions.
    public static final int REQUEST_PERMISSION_REQ_CODE                = 34 ;
    public static final boolean   IS_IMPORT_BUTTONS_VISIBLE = false;


    public static final int REQUEST_CODE_SESSION_TYPE = 14001;
    public static final int REQUEST_CODE_RESTORE_REQUESTED_SEVICES = 14002;




    public static final String TAG_MODULE_NAME                           = "BLS";

    /**
     * 180000 ms is 3 minutes.
     */
    public static final long SESSION_DURATION_NINIMAL_TO_DELETE = 180000L;

    public static final long FREE_SESSION_ID                                 = 0L;


    /**
     * The map refreshes every 2000 ms, which is 2 seconds.
     */
    public static final int MAP_REFRESHING_TIME_INTERVAL_IN_MILLS = 2000;
    public static final long UPDATE_INTERVAL_IN_MILLISECONDS = 0;                           // For catching every GPS taack
    public static final long FASTEST_UPDATE_INTERVAL_IN_MILLISECONDS = 0;                           // For catching every GPS taack
    public static final int GOOGLE_MAP_ZOOM_START_VALUE = 17;

    /**
     * The product 24 × 60 × 60 × 1000 = 86,400,000 is computed in int arithmetic and only then
     * widened to long. It stays below Integer.MAX_VALUE (2,147,483,647), but a period of about 25
     * days or more written the same way would overflow before the widening.
     */
    public static final long DAY_AND_NIGHT_IN_MILLS = 24 * 60 * 60 * 1000;

    // For work with internet.
    public static final int WifiData                = 1;
    public static final int MobileData               = 2;

    // Location preference keys
    public static final String  PREF_DEFAULT_LAST_LOCATION_TIME_STAMP          = "com.dalrono.whatsheart.PREF_DEFAULT_LAST_LOCATION_TIME_STAMP";
    public static final String  PREF_DEFAULT_LOCATION_AVAILABILITY_STATUS      = "com.dalrono.whatsheart.PREF_DEFAULT_LOCATION_AVAILABILITY_STATUS";

    public static final int PULSE_VALUE_MAINTAINING_MODE_IN_GIVEN_INTERVAL_ARBITRARY_LIMIT_VALUES = 0;      // mean that boarders are set by user
    public static final int PULSE_VALUE_MAINTAINING_MODE_IN_GIVEN_INTERVAL_USING_TYPICAL_PULSE_ZONE = 1;      // mean that boarders are calculated from sport type

    /**
     * The factor 3.6 is 3600 seconds per hour divided by 1000 meters per km, so 5 m/s × 3.6 = 18
     * km/h.
     */
    public static final double COEFF_PROP_MPSEC_TO_KMPH = 3.6;
    public static final double COEFF_PROP_METERS_IN_KM = 1000d;
        /**
         * The value equals COEFF_PROP_METERS_IN_KM divided by STATUTE_MILE_AS_DOUBLE (1000 /
         * 1.60934 ≈ 621.37).
         */
        public static final double COEFF_PROP_MILES_IN_KM = 621.3727366498067;


    public static final double COEFF_FOR_MATCHING_CARORIES_TO_ARTICLE_DATA = 1.125;

    public static final int    DIGIT_NUMBERS_AFTER_POINT                  = 2;
    public static final String CHRONOMETER_START_VALUE = "00:00" ;
    public static final String CONFIDENTIONAL_DOC_TERMS_CONDITIONS_NAME = "terms_and_conditions";
    public static final String CONFIDENTIONAL_DOC_PRIVACY_POLICY_NAME = "privacy_policy";

    /**
     * ALL (1000) and categories 1001 to 1006 fill the 1000 block, while 2001 to 2005 fill the 2000
     * block, so the thousands digit separates the two sets of categories.
     */
    public static final int SESSION_ACTIVITY_CATEGORY_ALL = 1000;
        public static final int SESSION_ACTIVITY_CATEGORY_OTHER = 1001;
        public static final int SESSION_ACTIVITY_CATEGORY_WALKING = 1002;
        public static final int SESSION_ACTIVITY_CATEGORY_NORDIC_WALKING = 1003;
        public static final int SESSION_ACTIVITY_CATEGORY_RUNNING = 1004;
        public static final int SESSION_ACTIVITY_CATEGORY_CROSS_COUNTRY_SKIING = 1005;
        public static final int SESSION_ACTIVITY_CATEGORY_BICYCLING = 1006;
    public static final int SESSION_ACTIVITY_CATEGORY_AEROBICS = 2001;
    public static final int SESSION_ACTIVITY_CATEGORY_TREADMILL_RUNNING = 2002;
    public static final int SESSION_ACTIVITY_CATEGORY_TREADMILL_WALKING = 2003;
    public static final int SESSION_ACTIVITY_CATEGORY_INDOOR_CYCLING = 2004;
    public static final int SESSION_ACTIVITY_CATEGORY_WEIGHT_TRAINING = 2005;

}
