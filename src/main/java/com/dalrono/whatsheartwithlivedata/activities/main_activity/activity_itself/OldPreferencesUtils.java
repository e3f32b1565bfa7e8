/*
 * Reads the user's age, gender, height, resting pulse and weight from the app's default
 * SharedPreferences, using keys kept in string resources.
 */
package com.dalrono.whatsheartwithlivedata.activities.main_activity.activity_itself;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.preference.PreferenceManager;

import com.dalrono.whatsheartwithlivedata.R;

public class OldPreferencesUtils {

    private Context mContext;
    private SharedPreferences sp;
    private Resources res;
    /**
     * Overwritten by each getter, so it holds only the key of the latest call.
     */
    private String key;

    public OldPreferencesUtils (Context context) {
        mContext = context;
        res = mContext.getResources();
        sp = PreferenceManager.getDefaultSharedPreferences(mContext);
    }

    /**
     * Each int getter returns 0 when the key is absent and the stored int otherwise. A value of
     * another type stored under the key makes getInt throw ClassCastException.
     */
    public int getAge() {
        key = res.getString(R.string.pref_default_key_age);

        if (sp.contains(key)) {
            return sp.getInt(key, 30);
        } else {
            return 0;
        }
    }

    /**
     * Gender is stored as a string and parsed, e.g. "1" gives 1. A non-numeric string makes
     * Integer.valueOf throw NumberFormatException.
     */
    public int getGender() {
        key = res.getString(R.string.pref_default_key_sex);

        if (sp.contains(key)) {
            return Integer.valueOf(sp.getString(key, "0"));
        } else {
            return 0;
        }
    }

    public int getHeight() {
        key = res.getString(R.string.pref_default_key_height);

        if (sp.contains(key)) {
            return sp.getInt(key, 30);
        } else {
            return 0;
        }
    }

    public int getRestingPulse() {
        key = res.getString(R.string.pref_default_key_rest_pulse);

        if (sp.contains(key)) {
            return sp.getInt(key, 30);
        } else {
            return 0;
        }
    }

    public int getWeight() {
        key = res.getString(R.string.pref_default_key_weight);

        if (sp.contains(key)) {
            return sp.getInt(key, 30);
        } else {
            return 0;
        }
    }

}
