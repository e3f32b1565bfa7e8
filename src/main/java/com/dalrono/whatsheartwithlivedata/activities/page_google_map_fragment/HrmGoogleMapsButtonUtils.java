/*
 * Keeps the whole-track toggle for the map page, picks button icons, and flips the map's scroll
 * gestures while showing a short toast. mShowWholeTrack is seeded by the constructor, changed by
 * setShowWholeTrack or the click handler, and read when the whole-track icon is set.
 * Scroll-gesture state is not held here; it is read from the UiSettings or the flag passed in.
 */
package com.dalrono.whatsheartwithlivedata.activities.page_google_map_fragment;

import android.content.Context;
import android.widget.ImageButton;
import android.widget.Toast;

import com.google.android.gms.maps.UiSettings;
import com.dalrono.whatsheartwithlivedata.R;

public class HrmGoogleMapsButtonUtils {
    //текущее состояние кнопки показа всего трека
    private boolean mShowWholeTrack;
    
    public HrmGoogleMapsButtonUtils ( boolean showWholeTrack ) {
        mShowWholeTrack = showWholeTrack;
    }
    
    public boolean isShowWholeTrack () {
        return mShowWholeTrack;
    }
    
    /**
     * The toast reads isScrollGesturesEnabled again after the toggle, so its text matches the new
     * state. For example, if gestures were enabled before the click, the disabled message is
     * shown.
     */
    public void scrollGesturesButtonClickHandler ( Context context , UiSettings uiSettings ) {
        //переключаем состояние жестов прокрутки на противоположное
        uiSettings.setScrollGesturesEnabled(!uiSettings.isScrollGesturesEnabled());
        // Display the current state in the UI.
        Toast.makeText(
                context, context.getString(
                        uiSettings.isScrollGesturesEnabled() ? R.string.label_page_google_maps_scroll_gestures_are_enabled
                                : R.string.label_page_google_maps_scroll_gestures_are_disabled
                ), Toast.LENGTH_SHORT
        ).show();
    }
    
    /**
     * Shows the open lock when gestures are enabled and the closed lock otherwise. The state comes
     * from the caller, not from this object.
     */
    public void setImageResourceForButton_ScrollGesturesEnabled ( ImageButton b_listener ,
                                                                  boolean scrollGesturesEnabledState ) {
        b_listener.setImageResource(
                scrollGesturesEnabledState ? R.drawable.ic_lock_open_black_36dp : R.drawable.ic_lock_closed_black_36dp
        );
    }
    
    public void setImageResourceForButton_ShowWholeTrack ( ImageButton b ) {
        b.setImageResource(
                mShowWholeTrack ? R.drawable.ic_center_focus_strong_black_36dp : R.drawable.ic_crop_free_black_36dp
        );
    }
    
    public void setShowWholeTrack ( boolean showWholeTrack ) {
        mShowWholeTrack = showWholeTrack;
    }
    
    /**
     * Flips the flag before redrawing so the icon shows the new state. For example, false becomes
     * true and the strong-focus icon is set.
     */
    public void showWholeTrackButtonClickHandler ( ImageButton b ) {
        //переключаем состояние и обновляем картинку кнопки
        mShowWholeTrack = !mShowWholeTrack;
        setShowWholeTrack(mShowWholeTrack);
        setImageResourceForButton_ShowWholeTrack(b);
    }
}
