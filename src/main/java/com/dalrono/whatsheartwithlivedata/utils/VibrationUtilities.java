package com.dalrono.whatsheartwithlivedata.utils;

import android.content.Context;
import android.os.Vibrator;

public class VibrationUtilities {

    Context context;

    public VibrationUtilities(Context context) {
        this.context = context;
    }

    public void vibrateLong() {
        // getSystemService may return null, so a missing vibrator is skipped.
        Vibrator v = (Vibrator) context.getApplicationContext().getSystemService(Context.VIBRATOR_SERVICE);
        // 0ms wait, vibrate for 100ms, wait for 100ms, vibrate for 400ms, wait for 100ms, finish
        long[] pattern = new long[]{0, 100, 100, 400, 100};

        if (v != null) {
            // A repeat index of -1 plays the pattern once without looping.
            v.vibrate(pattern, -1);
        }
    }

    public void vibrateShort() {
        Vibrator v = (Vibrator) context.getApplicationContext().getSystemService(Context.VIBRATOR_SERVICE);
        // 0 ms wait, vibrate for 100ms, finish
        long[] pattern = new long[]{0, 100};

        if (v != null) {
            v.vibrate(pattern, -1);
        }
    }
}
