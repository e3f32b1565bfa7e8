/*
 * Applies the keep-screen-on window flag for a Window and reads the matching preference.
 * isFlagKeepScreenOn reads the default SharedPreferences, while refreshFlagKeepScreenOn reads the
 * stored ObjectBox settings instead, so the two can disagree.
 */
package com.dalrono.whatsheartwithlivedata.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.preference.PreferenceManager;
import android.view.Window;
import android.view.WindowManager;

import com.dalrono.whatsheartwithlivedata.R;
import com.dalrono.whatsheartwithlivedata.object_box_classes.ObHrmSystemSettings;
import com.dalrono.whatsheartwithlivedata.object_box_classes.ObHrmSystemSettingsRepository;
import com.dalrono.whatsheartwithlivedata.object_box_classes.ObUserProfile;

import io.objectbox.BoxStore;

public class ScreenUtils {

    BoxStore boxStore;
    private ObUserProfile mObUserProfile;
    private ObHrmSystemSettingsRepository mObHrmSystemSettingsRepository;
    private Window mWindow;
    private Context mContext;

    /**
     * Only this constructor creates the settings repository that refreshFlagKeepScreenOn needs.
     */
    public ScreenUtils(BoxStore boxStore, Window window) {
        this.boxStore = boxStore;
        this.mWindow = window;
        this.mContext = window.getContext();
        this.mObHrmSystemSettingsRepository = new ObHrmSystemSettingsRepository(boxStore);
    }

    /**
     * Leaves the repository null, so refreshFlagKeepScreenOn cannot be used on instances built
     * this way.
     */
    public ScreenUtils(Window window) {
        this.mWindow = window;
        this.mContext = window.getContext();
    }

    /**
     * Returns false when the key has never been stored.
     */
    public boolean isFlagKeepScreenOn() {
        SharedPreferences sharedPreferences =
                PreferenceManager.getDefaultSharedPreferences(mContext);
        Resources res = mContext.getResources();
        String key = res.getString(R.string.pref_default_key_flag_keep_screen_active);
        return sharedPreferences.getBoolean(key, false);
    }


    /**
     * Adds or clears FLAG_KEEP_SCREEN_ON from the stored settings. When no settings are stored,
     * the window flags are left unchanged.
     */
    public void refreshFlagKeepScreenOn() {

        ObHrmSystemSettings obHrmSystemSettings =
                mObHrmSystemSettingsRepository.restoreSystemSettings();


        if (obHrmSystemSettings != null) {
            if (obHrmSystemSettings.isScreenOnFlagKeeped()) {
                mWindow.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            } else {
                mWindow.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            }
        }
    }



}
