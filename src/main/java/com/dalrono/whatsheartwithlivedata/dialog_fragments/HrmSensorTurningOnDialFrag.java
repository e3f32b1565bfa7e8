/*
 * Shows a dialog that cannot be cancelled while GPS and heart-rate sensor states are awaited, then
 * reports whether the user starts a session anyway or declines. Two broadcast receivers are
 * registered in onResume and unregistered in onPause. Their handlers and onResume refresh the two
 * status icons. The GPS icon is restyled from a broadcast value or from default shared
 * preferences, and the heart-rate icon only from preferences. Each icon blinks until its state
 * becomes true. onAttach requires the context to implement SensorTurningOnDialogListener, and each
 * button click calls it once before dismissing.
 */
package com.dalrono.whatsheartwithlivedata.dialog_fragments;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.location.LocationAvailability;
import com.google.android.gms.location.LocationResult;
import com.dalrono.whatsheartwithlivedata.R;
import com.dalrono.whatsheartwithlivedata.utils.VibrationUtilities;

public class HrmSensorTurningOnDialFrag extends DialogFragment
        implements View.OnClickListener {

    public static final String IS_GPS_SENSOR_AVAIBLE = "IS_GPS_SENSOR_AVAIBLE";

    private Button btnStartSessionInAnyCase;
    private Button btnDoNotStartSession;
    private TextView mTvLongitude;
    /**
     * Set in onAttach(Context) from the attached context and called once for each button click.
     */
    private SensorTurningOnDialogListener listener;

    private SharedPreferences mDefaultSharedPreferences;

    private ImageView mIvGpsSensorIcon;
    /**
     * Overwritten from default shared preferences on every call to updateServiceIconStates, so
     * that stored value decides the heart-rate icon.
     */
    private boolean mHrmSensorConnectionState;
    private ImageView mIvHrmSensorIcon;
    /**
     * Blink animation loaded in onCreateView and restarted on an icon whenever its state reads
     * false.
     */
    private Animation mAnimation;

    private VibrationUtilities mVibrationUtilities;

    double latitude, longitude;


    /**
     * Implemented by the hosting context. which is Activity.RESULT_OK when the user starts the
     * session anyway and Activity.RESULT_CANCELED when they decline.
     */
    public interface SensorTurningOnDialogListener {
        public void onSensorTurningOnDialog(int which);
    }

    /**
     * Refreshes the icons whenever location providers are enabled or disabled. Any other action
     * delivered here is ignored.
     */
    private final BroadcastReceiver mProviderChangedBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();

            if (action != null) {
                if (action.equals(LocationManager.PROVIDERS_CHANGED_ACTION)) {
                    updateServiceIconStates();
                }
            }
        }
    };

    /**
     * Dispatches on the action string, and only the two actions listed in the switch lead to a
     * handler.
     */
    private final BroadcastReceiver mHrmLocationReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // A broadcast without an action cannot match any case, so it returns before the
            // switch.
            if (action == null) {
                return;
            }

            switch (action) {
                case "com.whatsheart.ACTION_SEND_HRM_SENSOR_CONNECTION_STATE":
                    hrmActionSendHrmSensorConnectionStateHandler(intent);
                    break;
                case "com.dalrono.whatsheart.ACTION_SEND_LOCATION_AVAILABILITY_STATUS":
                    hrmActionSendLocationAvailabilityHandler(intent);
                    break;
            }
        }
    };


    /**
     * Copies the connection extra when present and then refreshes both icons, whose styling comes
     * from the stored preference values.
     */
    private void hrmActionSendHrmSensorConnectionStateHandler(Intent intent) {
        if (intent.hasExtra("com.whatsheart.EXTRA_HRM_SENSOR_CONNECTION_STATE")) {
            mHrmSensorConnectionState = intent.getBooleanExtra(
                    "com.whatsheart.EXTRA_HRM_SENSOR_CONNECTION_STATE", false);
        }
        updateServiceIconStates();
    }

    /**
     * A missing extra reads as false, so the GPS icon takes its off color and starts blinking
     * again.
     */
    private void hrmActionSendLocationAvailabilityHandler(Intent intent) {
        boolean isLocationAvailable = intent.getBooleanExtra(
                "com.dalrono.whatsheart.EXTRA_LOCATION_AVAILABILITY_STATUS", false);
        updateGpsServiceIconState(isLocationAvailable);
    }

    private void hrmActionSendLocationHandler(Intent intent) {
        if (LocationAvailability.hasLocationAvailability(intent)) {
            LocationAvailability locationAvailability =
                    LocationAvailability.extractLocationAvailability(intent);
            if (locationAvailability.isLocationAvailable()) {
                Log.i("ShowSensorSearching", "isLocationAvailable() - YES YES YES YES");
                updateServiceIconStates();
            } else {
                Log.i("ShowSensorSearching", "isLocationAvailable() - NO NO NO NO NO");
                mTvLongitude.setText("");
                updateServiceIconStates();
                return;
            }
        }

        if (LocationResult.hasResult(intent)) {
            LocationResult locationResult = LocationResult.extractResult(intent);
            if (locationResult == null) {
                return;
            }
            Location location = locationResult.getLastLocation();
            if (location != null) {
                if ((latitude != location.getLatitude()) || longitude != location.getLongitude()) {
                    String strLocation = "Latitude = " + location.getLatitude() + "\nLongitude = " + location.getLongitude();
                    mTvLongitude.setText(strLocation);
                }
                latitude = location.getLatitude();
                longitude = location.getLongitude();

                updateServiceIconStates();
            }
        }
    }


    /**
     * Called from onResume and paired with the unregister in onPause, so this receiver is live
     * only while the dialog is resumed.
     */
    private void hrmRegisterLocationBroadcastReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.whatsheart.ACTION_SEND_LOCATION");
        filter.addAction("com.whatsheart.ACTION_SEND_NEW_LOCATION");
        filter.addAction("com.whatsheart.ACTION_SEND_HRM_SENSOR_CONNECTION_STATE");
        filter.addAction("com.dalrono.whatsheart.ACTION_SEND_LOCATION_AVAILABILITY_STATUS");

        // Without a context nothing is registered. onPause checks getContext the same way before
        // unregistering.
        if (getContext() != null) {
            getContext().registerReceiver(mHrmLocationReceiver, filter);
        }
    }


    private void hrmRegisterProviderChangedBroadcastReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(LocationManager.PROVIDERS_CHANGED_ACTION);
        filter.addAction("com.whatsheart.ACTION_SEND_HRM_SENSOR_CONNECTION_STATE");

        if (getContext() != null) {
            getContext().registerReceiver(mProviderChangedBroadcastReceiver, filter);
        }
    }


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        try {
            // The cast runs at attach time, so a host without the interface fails here with a
            // clear message rather than at the first click.
            listener = (SensorTurningOnDialogListener) context;
        } catch (ClassCastException e) {
            // The calling class doesn't implement the interface
            throw new ClassCastException(context.toString() + " must implement SensorTurningOnDialogListener");
        }
    }


    /**
     * Passes the user's choice to the listener and closes the dialog.
     */
    private void liaCloseWarningWindow(int args) {
        listener.onSensorTurningOnDialog(args);
        dismiss();
    }


    @Override
    public void onClick(View v) {
        // Ids other than the two buttons fall through, leaving the dialog open.
        int id = v.getId();
        switch (id) {
            case R.id.btnStartSessionInAnyCase:
                liaCloseWarningWindow(Activity.RESULT_OK);
                break;
            case R.id.btnDoNotStartSession:
                liaCloseWarningWindow(Activity.RESULT_CANCELED);
                break;
        }
    }



    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_hrm_sensor_turning_on_layout,
                container);

        mVibrationUtilities = new VibrationUtilities(getContext());

        // Back presses and outside touches cannot close the dialog, so only the two buttons
        // dismiss it.
        setCancelable(false);

        if ((getDialog() != null) && (getDialog().getWindow() != null)) {
            // requestFeature has to run before the window's content is set, so the title bar is
            // removed here while the view is still being created.
            getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        }

        mTvLongitude = rootView.findViewById(R.id.tvLongitude);

        btnStartSessionInAnyCase = rootView.findViewById(R.id.btnStartSessionInAnyCase);
        btnStartSessionInAnyCase.setOnClickListener(this);

        btnDoNotStartSession = rootView.findViewById(R.id.btnDoNotStartSession);
        btnDoNotStartSession.setOnClickListener(this);

        // Both icons start blinking. The refresh in onResume then stops the blink on any icon
        // whose stored state is already true.
        mAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.blink);

        mIvGpsSensorIcon = rootView.findViewById(R.id.ivGpsSensorIcon);
        mIvGpsSensorIcon.startAnimation(mAnimation);

        mIvHrmSensorIcon = rootView.findViewById(R.id.ivHrmSensorIcon);
        mIvHrmSensorIcon.startAnimation(mAnimation);

        return rootView;
    }

    @Override
    public void onPause() {
        super.onPause();

        // unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered, so these calls must stay paired with the two registrations in onResume.
        if (mProviderChangedBroadcastReceiver != null && getContext() != null) {
            getContext().unregisterReceiver(mProviderChangedBroadcastReceiver);
        }

        if (mHrmLocationReceiver != null && getContext() != null) {
            getContext().unregisterReceiver(mHrmLocationReceiver);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Receivers are registered before the refresh, so a broadcast arriving after the
        // preference read still updates the icons.
        hrmRegisterProviderChangedBroadcastReceiver();
        hrmRegisterLocationBroadcastReceiver();
        updateServiceIconStates();
    }


    /**
     * Styles the GPS icon from a broadcast value rather than from preferences. true stops the
     * blink and applies the fixed color, and false applies the off color and restarts the blink.
     */
    private void updateGpsServiceIconState(boolean is_connected) {
        if (is_connected) {
            mIvGpsSensorIcon.clearAnimation();
            mIvGpsSensorIcon.setImageResource(R.drawable.ic_gps_fixed_holo_dark);
            mIvGpsSensorIcon.setColorFilter(getResources().getColor(R.color.icon_color_gps_fixed));
        } else {
            mIvGpsSensorIcon.setImageResource(R.drawable.ic_gps_fixed_holo_dark);
            mIvGpsSensorIcon.setColorFilter(getResources().getColor(R.color.icon_color_gps_off));
            mIvGpsSensorIcon.startAnimation(mAnimation);
        }
    }


    /**
     * Reads both stored states from default shared preferences, with missing keys counting as
     * false, and restyles each icon. A true state gets the fixed or green image without blinking,
     * and a false state gets the off or red image with blinking. Returns true only when both
     * states are true; for example, GPS true and sensor false gives false.
     */
    private boolean updateServiceIconStates() {
        boolean gpsSensorStatus = false;

        // Fetched again on every call, because this runs from onResume and from both receivers.
        mDefaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(getContext());

        gpsSensorStatus = mDefaultSharedPreferences.getBoolean("com.dalrono.whatsheart.PREF_DEFAULT_LOCATION_AVAILABILITY_STATUS",
                false);

        if (gpsSensorStatus) {
            mIvGpsSensorIcon.clearAnimation();
            mIvGpsSensorIcon.setImageResource(R.drawable.ic_gps_fixed_holo_dark);
            mIvGpsSensorIcon.setColorFilter(getResources().getColor(R.color.icon_color_gps_fixed));
        } else {
            mIvGpsSensorIcon.setImageResource(R.drawable.ic_gps_off_holo_dark);
            mIvGpsSensorIcon.setColorFilter(getResources().getColor(R.color.icon_color_gps_off));
            mIvGpsSensorIcon.startAnimation(mAnimation);
        }


        mHrmSensorConnectionState = mDefaultSharedPreferences.getBoolean("com.dalrono.whatsheart.PREF_DEFAULT_HRM_SENSOR_CONNECTION_STATE",
                false);

        if (mHrmSensorConnectionState) {
            mIvHrmSensorIcon.clearAnimation();
            mIvHrmSensorIcon.setImageResource(R.drawable.ic_favorite_black_18dp_small_green);
        } else {
            mIvHrmSensorIcon.setImageResource(R.drawable.ic_favorite_black_18dp_small_red);
            mIvHrmSensorIcon.startAnimation(mAnimation);
        }
        return (gpsSensorStatus && mHrmSensorConnectionState);
    }
}
