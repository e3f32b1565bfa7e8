/*
 * Writes HrmGoogleMapCurrState objects into ObjectBox. put spreads the fields over two
 * collect313311 calls on the native cursor handle, using property keys read once from
 * HrmGoogleMapCurrState_, and then stores the returned key back into the object. The nested
 * Factory is the cursor factory that HrmGoogleMapCurrState_ hands out for this type.
 */
package com.dalrono.whatsheartwithlivedata.activities.page_google_map_fragment;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;

public final class HrmGoogleMapCurrStateCursor extends Cursor<HrmGoogleMapCurrState> {
    private static final HrmGoogleMapCurrState_.HrmGoogleMapCurrStateIdGetter ID_GETTER = HrmGoogleMapCurrState_.idGetter;
    
    /**
     * The keys come from the Property descriptors in HrmGoogleMapCurrState_, so the numbers passed
     * to collect313311 stay in step with the declared properties.
     */
    private static final int __ID_sessionId = HrmGoogleMapCurrState_.sessionId.id;
    private static final int __ID_longitude = HrmGoogleMapCurrState_.longitude.id;
    private static final int __ID_latitude = HrmGoogleMapCurrState_.latitude.id;
    private static final int __ID_zoom = HrmGoogleMapCurrState_.zoom.id;
    private static final int __ID_showWholeTrack = HrmGoogleMapCurrState_.showWholeTrack.id;
    private static final int __ID_scrollGesturesEnabled = HrmGoogleMapCurrState_.scrollGesturesEnabled.id;
    private static final int __ID_backgroundColorResid = HrmGoogleMapCurrState_.backgroundColorResid.id;
    
    
    public HrmGoogleMapCurrStateCursor ( Transaction tx , long cursor , BoxStore boxStore ) {
        super(tx , cursor , HrmGoogleMapCurrState_.__INSTANCE , boxStore);
    }
    
    @Override
    public final long getId(HrmGoogleMapCurrState entity) {
        return ID_GETTER.getId(entity);
    }
    
    @Override
    public final long put(HrmGoogleMapCurrState entity) {
        // The first call carries every field except latitude and the id. Booleans go in as 1 or 0,
        // and unused slots get key 0. It passes 0 where the second call passes the id, and its
        // result is ignored.
        collect313311(
                this.cursor, 0, 1,
                0, null,
                0, null,
                0, null,
                0, null,
                __ID_sessionId, entity.getSessionId(),
                __ID_backgroundColorResid, entity.getBackgroundColorResid(),
                __ID_showWholeTrack, entity.isShowWholeTrack() ? 1 : 0,
                __ID_scrollGesturesEnabled, entity.isScrollGesturesEnabled() ? 1 : 0,
                0, 0,
                0, 0,
                __ID_zoom, entity.getZoom(),
                __ID_longitude, entity.getLongitude());
        
        // The second call carries latitude and the entity's current id, and only its return value
        // is taken as the key.
        long pk = collect313311(
                this.cursor, entity.getId(), 2,
                0, null, 0, null, 0, null, 0, null,
                0, 0,
                0, 0,
                0, 0,
                0, 0,
                0, 0,
                0, 0,
                0, 0.0f,
                __ID_latitude, entity.getLatitude());
        
        // Writing the key back means a later put of the same object sends that key instead of 0.
        entity.setId(pk);
        
        return pk;
    }
    
    @Internal
    static final class Factory implements CursorFactory<HrmGoogleMapCurrState> {
        @Override
        public Cursor<HrmGoogleMapCurrState> createCursor(Transaction tx , long cursor , BoxStore boxStore) {
            return new HrmGoogleMapCurrStateCursor(tx , cursor , boxStore);
        }
    }
}
