/*
 * Maps Bluetooth, heart-sensor and GPS states onto a status ImageView by choosing an icon, a tint
 * colour and whether it blinks. Each public display method picks those three from its state code
 * and passes them to one shared helper that applies them; codes a method does not handle either
 * leave the view as it was or, for Bluetooth, show a black blinking icon.
 */
package com.dalrono.whatsheartwithlivedata.utils;

import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.res.Resources;
import android.location.LocationManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.dalrono.whatsheartwithlivedata.R;

public class HrmSensorsUiUtils {

    Resources resources;

    private boolean gpsStatus;
    private LocationManager mLocationManager;
    private Animation mAnimation;

    private Context mContext;

    public HrmSensorsUiUtils(Context context) {
        mContext = context;
        resources = mContext.getResources();
        // One blink animation is loaded here and reused for every view this instance updates.
        mAnimation = AnimationUtils.loadAnimation(mContext, R.anim.blink);
    }

    /**
     * Set params to ImageView to display sensor state
     *
     * @param imageView
     * @param img_id
     * @param color_id
     * @param animate if true we start to blink
     */
    private void setImageParams(ImageView imageView, int img_id,
                                int color_id, boolean animate) {
        // Clearing the animation when not blinking stops a blink left from an earlier state, e.g.
        // when Bluetooth goes from connecting to connected.
        if (animate) {
            imageView.startAnimation(mAnimation);
        } else {
            imageView.clearAnimation();
        }

        imageView.setImageDrawable(resources.getDrawable(img_id));
        // The colour filter tints the drawable just set, so the same icon serves several states in
        // different colours.
        imageView.setColorFilter(
                mContext.getResources().getColor(color_id));
    }


    /**
     * Sets ImageView to current Bluetooth State
     * Empty - Bt is Off
     * Filled - Bt is On
     * Blinking while connection
     *
     * @param imageView
     * @param bluetoothState
     */
    public void diplayBtStatus(ImageView imageView, int bluetoothState) {

        // Connecting and disconnecting look alike, a blinking enabled icon in the disconnecting
        // colour; only connected is steady, and disconnected switches to the disabled icon.
        switch (bluetoothState) {
            case BluetoothProfile.STATE_DISCONNECTING:
                setImageParams(imageView,
                        R.drawable.ic_bluetooth_enabled_holo_dark,
                        R.color.icon_color_bluetooth_disconnecting, true);
                break;
            case BluetoothProfile.STATE_CONNECTED:
                setImageParams(imageView,
                        R.drawable.ic_bluetooth_enabled_holo_dark,
                        R.color.icon_color_bluetooth_on, false);
                break;
            case BluetoothProfile.STATE_CONNECTING:
                setImageParams(imageView,
                        R.drawable.ic_bluetooth_enabled_holo_dark,
                        R.color.icon_color_bluetooth_disconnecting, true);
                break;
            case BluetoothProfile.STATE_DISCONNECTED:
                setImageParams(imageView,
                        R.drawable.ic_bluetooth_diabled_holo_dark,
                        R.color.icon_color_bluetooth_off, true);
                break;
            default:
                setImageParams(imageView,
                        R.drawable.ic_bluetooth_enabled_holo_dark,
                        R.color.colorBlack, true);
                break;
        }
    }


    /**
     * Sets currently Cardio Sensor Status
     * Values: 0 - on; 1 - connecting; 2 - off
     *
     * @param imageView
     * @param sensorState
     */
    public void diplayCardioStatus(ImageView imageView, int sensorState) {

        int color_id = R.color.icon_color_cardio_off;
        // Starts true so case 2 blinks without setting it; only state 0 turns blinking off.
        boolean ms_blink = true;

        switch (sensorState) {
            case 0:
                color_id = R.color.icon_color_cardio_on;
                ms_blink = false;
                break;
            case 2:
                color_id = R.color.icon_color_cardio_off;
                break;
            case 1:
                color_id = R.color.icon_color_cardio_connecting;
                ms_blink = true;
                break;
            default:
                // Unknown states return before setImageParams, leaving the icon, colour and
                // animation from the previous call.
                return;
        }

        setImageParams(imageView,
                R.drawable.ic_cardio_border_holo_dark, color_id, ms_blink);
    }


    /**
     * Set the Gps status to StatusBar
     *
     * @param imageView     StatusBar GPS ImageView
     * @param gpsSignalQuality Current quality of GPS signal. Values: 0 - Gps is disabled; 1 - Gps fixed signal; 2 - Gps not fixed signal
     */
    public void diplayGpsStatus(ImageView imageView, int gpsSignalQuality) {

        // There is no default branch, so any value other than 0, 1 or 2 leaves the view unchanged;
        // only a fixed signal (1) shows a steady icon.
        switch (gpsSignalQuality) {
            case 1:
                setImageParams(imageView,
                        R.drawable.ic_gps_fixed_holo_dark,
                        R.color.icon_color_gps_fixed, false);
                break;
            case 2:
                setImageParams(imageView,
                        R.drawable.ic_gps_not_fixed_holo_dark,
                        R.color.icon_color_gps_not_fixed, true);
                break;
            case 0:
                setImageParams(imageView,
                        R.drawable.ic_gps_off_holo_dark,
                        R.color.icon_color_gps_off, true);
                break;
        }

    }

}
