/*
 * Loads and saves ObHrmSystemSettings through an ObjectBox box. Saving stamps the current time,
 * and restoring picks the row with the newest stamp, so the last save wins even if several rows
 * exist.
 */
package com.dalrono.whatsheartwithlivedata.object_box_classes;

import android.util.Log;

import io.objectbox.Box;
import io.objectbox.BoxStore;

import java.util.Calendar;

public class ObHrmSystemSettingsRepository {
    private BoxStore mBoxStore;
    private Box<ObHrmSystemSettings> mObHrmSystemSettingsBox;

    public ObHrmSystemSettingsRepository(BoxStore boxStore) {
        this.mBoxStore = boxStore;
        mObHrmSystemSettingsBox = mBoxStore.boxFor(ObHrmSystemSettings.class);
    }

    /**
     * Builds defaults in memory only; nothing is stored until saveSystemSettings, and timeStamp
     * stays 0 until then.
     */
    public ObHrmSystemSettings initHrmSystemSettings() {
        ObHrmSystemSettings obHrmSystemSettings = new ObHrmSystemSettings();
        obHrmSystemSettings.setScreenOnFlagKeeped(true);
        obHrmSystemSettings.setVibroOnOff(true);
        obHrmSystemSettings.setTimeStamp(0);
        obHrmSystemSettings.setAllSoundAndVoiceOn(true);
        return obHrmSystemSettings;
    }

    public ObHrmSystemSettings restoreSystemSettings() {
        // newest settings first (order flag 1 = descending)
        ObHrmSystemSettings obHrmSystemSettings = mObHrmSystemSettingsBox.query().order(ObHrmSystemSettings_.timeStamp, 1).build().
                findFirst();

        // An empty box gives null, so the callers can apply and store initHrmSystemSettings.
        return obHrmSystemSettings;
    }

    public void saveSystemSettings(ObHrmSystemSettings obHrmSystemSettings) {
        // The current time in milliseconds becomes the sort key that restoreSystemSettings uses.
        // An object with id 0 is added as a new row; one with an id replaces that row.
        obHrmSystemSettings.setTimeStamp(Calendar.getInstance().getTimeInMillis());
        mObHrmSystemSettingsBox.put(obHrmSystemSettings);
        Log.w("qqq", "25");
    }

}
