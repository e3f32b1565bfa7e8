/*
 * Holds shared keys and codes and has no behavior of its own: two fragment-argument key names,
 * activity request codes grouped in the nested Request class, and broadcast action and extra
 * strings for passing the heart-rate sensor connection state. All of them are static final
 * compile-time constants, so the compiler copies their values into the classes that use them, and
 * a changed value only reaches code that is recompiled.
 */
package com.dalrono.whatsheartwithlivedata.consts;

public class GlobalConstList {

    public static final String ARG_SECTION_NUMBER    = "section_number";
    public static final String ARG_SECTION_NAME      = "fragment_name";

    /**
     * The request codes step by 100 from 100 to 1000, so each one is distinct and a result handler
     * can tell which request has returned.
     */
    public static class Request {
        public static final int  REQUEST_ENABLE_BT                  = 100;
        public static final int  REQUEST_SELECT_DEVICE              = 200;
        public static final int  REQUEST_ACTION_BLUETOOTH_SETTINGS  = 300;
        public static final int  REQUEST_READ_CODE                  = 400;
        public static final int  REQUEST_RINGTONEPICKER             = 500;
        public static final int  REQUEST_RINGTONEPICKERED           = 600;
        public static final int  REQUEST_ENABLE_NEW_PULSE_ZONE      = 700;
        public static final int  REQUEST_REFRESH_SENSOR_PARAMETERS  = 800;
        public static final int  REQUEST_START_SESSION              = 900;
        public static final int  REQUEST_SHOW_SENSOR_SEARCHING      = 1000;
    }

    //Action for send data by BrodcastReceiver
    public static final String  ACTION_SEND_HRM_SPORT_DATA_FRAGMENT            = "com.whatsheart.ACTION_SEND_HRM_SENSOR_CONNECTION_STATE";
    public static final String  ACTION_SEND_HRM_SENSOR_CONNECTION_STATE         = "com.whatsheart.ACTION_SEND_HRM_SENSOR_CONNECTION_STATE";
    public static final String  EXTRA_HRM_SENSOR_CONNECTION_STATE               = "com.whatsheart.EXTRA_HRM_SENSOR_CONNECTION_STATE";

}
