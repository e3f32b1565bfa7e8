package com.dalrono.whatsheartwithlivedata.activities.page_google_map_fragment;

import android.app.Application;
import android.arch.lifecycle.AndroidViewModel;
import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleObserver;
import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.OnLifecycleEvent;
import android.util.Log;

import com.dalrono.whatsheartwithlivedata.object_box_classes.ObSessionDataRepository;
import com.dalrono.whatsheartwithlivedata.object_box_classes.ObjectBoxBaseApp;

import io.objectbox.Box;
import io.objectbox.BoxStore;
import io.objectbox.query.Query;

/**
 * Вью модель текущего состояния Google Map.
 *
 * При первом ON_RESUME состояние карты восстанавливается из БД (или создаётся со значениями
 * по умолчанию) и отдаётся наблюдателям через `mSessionParamsMutableLiveData`.
 */
public class HrmGoogleMapCurrStateViewModel extends AndroidViewModel implements LifecycleObserver {
    
    
    private BoxStore mBoxStore;
    private HrmGoogleMapCurrStateUtils mHrmGoogleMapCurrStateUtils;
    private ObSessionDataRepository mObSessionDataRepository;
    private Box<HrmGoogleMapCurrState> mHrmGoogleMapCurrStateBox;
    private Query<HrmGoogleMapCurrState> mHrmGoogleMapCurrStateQuery;
    
    private MutableLiveData<HrmGoogleMapCurrState> mSessionParamsMutableLiveData = new MutableLiveData<>();
    private HrmGoogleMapCurrState mHrmGoogleMapCurrState;
    
    
    public HrmGoogleMapCurrStateViewModel ( Application application ) {
        super(application);
        
        // The application must be an ObjectBoxBaseApp, otherwise this cast throws
        // ClassCastException.
        mBoxStore = ( (ObjectBoxBaseApp) getApplication() ).getBoxStore();
        mHrmGoogleMapCurrStateUtils = new HrmGoogleMapCurrStateUtils(mBoxStore);
        mObSessionDataRepository = new ObSessionDataRepository(mBoxStore);
        mHrmGoogleMapCurrStateBox = mBoxStore.boxFor(HrmGoogleMapCurrState.class);
    }
    
    @Override
    protected void onCleared () {
        super.onCleared();
    }
    
    
    /**
     * Если параметров-последнего состояния Google Map не было - то инициализируем начальные параметры
     */
    private void initGoogleMapParams() {
        // Null here means there was no row, or more than one, which restore has just removed.
        mHrmGoogleMapCurrState = mHrmGoogleMapCurrStateUtils.restoreHrmGoogleMapCurrState();
        
        //если параметров-последнего состояния Google Map ещё не было - то пишем значения по умолчанию
        if(mHrmGoogleMapCurrState == null) {
            // Defaults are centre 0,0 and zoom 17. Both flags are false and sessionId is 0.
            mHrmGoogleMapCurrState = new HrmGoogleMapCurrState();
            mHrmGoogleMapCurrState.setLatitude(0 );
            mHrmGoogleMapCurrState.setLongitude(0);
            mHrmGoogleMapCurrState.setZoom(17f);
            
            // put assigns the id, so later saves overwrite this row instead of adding a second
            // one.
            mHrmGoogleMapCurrStateBox.put(mHrmGoogleMapCurrState);
            Log.w("qqq", "26");
        }
    }
    
    /**
     * @return LiveData текущего состояния карты {@link #mSessionParamsMutableLiveData}
     */
    public LiveData<HrmGoogleMapCurrState> getSessionParamsLiveData () {
        return mSessionParamsMutableLiveData;
    }
    
    /**
     * Вызывается при каждом onResume. При первом вызове происходит инициализация
     * {@link #mHrmGoogleMapCurrState} из БД.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public void onResumeInitGoogleMapCurrState () {
        //Если текущее состояние Google Map не было инициализировано - то происходит инициализация
        //mHrmGoogleMapCurrState
        if (mHrmGoogleMapCurrState == null) {
            // Runs only once per view model. Later resumes reuse the object in memory, so values
            // set through the save methods survive without rereading the store. postValue below
            // delivers on the main thread later, and observers get the same instance every time.
            initGoogleMapParams();
        }
        
        //при каждом onResume отдаём наблюдателям текущее состояние карты
        mSessionParamsMutableLiveData.postValue(mHrmGoogleMapCurrState);
    }
    
    /**
     * Сохраняет текущее состояние карты в поле {@link #mHrmGoogleMapCurrState } и в БД
     */
    public void saveGoogleMapCurrState ( double latitude , double longitude , float zoom ,
                                         boolean showWholeTrack , boolean scrollGesturesEnabled ) {
        // сохраняем только если состояние уже было инициализировано
        if ( mHrmGoogleMapCurrStateUtils != null && mHrmGoogleMapCurrState != null) {
            // Before the first ON_RESUME mHrmGoogleMapCurrState is null and the whole save is
            // skipped. This is the same object already posted to the LiveData, so observers
            // holding it see these values at once.
            mHrmGoogleMapCurrState.setLatitude(latitude);
            mHrmGoogleMapCurrState.setLongitude(longitude);
            mHrmGoogleMapCurrState.setZoom(zoom);
            mHrmGoogleMapCurrState.setShowWholeTrack(showWholeTrack);
            mHrmGoogleMapCurrState.setScrollGesturesEnabled(scrollGesturesEnabled);
            
            mHrmGoogleMapCurrStateUtils.saveHrmGoogleMapCurrState(mHrmGoogleMapCurrState);
        }
    }
    
    /**
     * Leaves the stored centre coordinates as they are. Only zoom and the two flags change.
     */
    public void saveGoogleMapCurrState (  float zoom , boolean showWholeTrack ,
                                         boolean scrollGesturesEnabled ) {
        // сохраняем только если состояние уже было инициализировано
        if ( mHrmGoogleMapCurrStateUtils != null && mHrmGoogleMapCurrState != null) {
            mHrmGoogleMapCurrState.setZoom(zoom);
            mHrmGoogleMapCurrState.setShowWholeTrack(showWholeTrack);
            mHrmGoogleMapCurrState.setScrollGesturesEnabled(scrollGesturesEnabled);
            
            mHrmGoogleMapCurrStateUtils.saveHrmGoogleMapCurrState(mHrmGoogleMapCurrState);
        }
    }
    
}
