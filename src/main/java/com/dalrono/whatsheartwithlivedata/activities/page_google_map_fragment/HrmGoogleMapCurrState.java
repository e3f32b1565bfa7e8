/*
 * Holds one saved map view as a stored entity: the screen-centre coordinates, the zoom level, a
 * session id, two display flags and a colour resource value. HrmGoogleMapCurrStateViewModel fills
 * it with defaults or with restored values. HrmGoogleMapCurrStateUtils keeps at most one stored
 * row of it. HrmGoogleMapCurrStateCursor reads its getters when it writes the object and then
 * calls setId with the key it gets back.
 */
package com.dalrono.whatsheartwithlivedata.activities.page_google_map_fragment;

import io.objectbox.annotation.Entity;
import io.objectbox.annotation.Id;

/**
 * Текущее состояние Google Maps объекта
 */
@Entity
public class HrmGoogleMapCurrState {
    /**
     * This is the storage key. It is 0 on a newly built object until a put writes the returned key
     * back through setId.
     */
    @Id
    private long id;
    
    //id сессии
    private long sessionId;
    
    //gps координаты центра посередине экрана
    private double longitude;
    private double latitude;
    
    //уровень увеличения карты
    private float zoom;
    /**
     * This field mirrors the whole-track button state that saveGoogleMapCurrState stores, and the
     * cursor writes it as 1 or 0.
     */
    private boolean showWholeTrack;
    private boolean scrollGesturesEnabled;
    
    /**
     * The cursor's put stores this value in the same first write as the session id.
     */
    private int backgroundColorResid;
    
    //<editor-fold desc="getters setters">
    
    public int getBackgroundColorResid () {
        return backgroundColorResid;
    }
    
    public long getId () {
        return id;
    }
    
    public double getLatitude () {
        return latitude;
    }
    
    public double getLongitude () {
        return longitude;
    }
    
    public long getSessionId () {
        return sessionId;
    }
    
    public float getZoom () {
        return zoom;
    }
    
    public boolean isScrollGesturesEnabled () {
        return scrollGesturesEnabled;
    }
    
    public boolean isShowWholeTrack () {
        return showWholeTrack;
    }
    
    public void setBackgroundColorResid ( int backgroundColorResid ) {
        this.backgroundColorResid = backgroundColorResid;
    }
    
    /**
     * HrmGoogleMapCurrStateCursor.put calls this with the key the store returns, so a new object
     * carries its key without being read back.
     */
    public void setId ( long id ) {
        this.id = id;
    }
    
    public void setLatitude ( double latitude ) {
        this.latitude = latitude;
    }
    
    public void setLongitude ( double longitude ) {
        this.longitude = longitude;
    }
    
    public void setScrollGesturesEnabled ( boolean scrollGesturesEnabled ) {
        this.scrollGesturesEnabled = scrollGesturesEnabled;
    }
    
    public void setSessionId ( long sessionId ) {
        this.sessionId = sessionId;
    }
    
    public void setShowWholeTrack ( boolean showWholeTrack ) {
        this.showWholeTrack = showWholeTrack;
    }
    
    public void setZoom ( float zoom ) {
        this.zoom = zoom;
    }
    //</editor-fold>
}
