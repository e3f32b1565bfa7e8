/*
 * View model that exposes session data item layout parameters chosen by a boolean flag. Setting
 * the flag pushes it into a MutableLiveData. switchMap then points the exposed LiveData at the
 * repository query for that flag, so observers receive nothing until the flag has been set at
 * least once.
 */
package com.dalrono.whatsheartwithlivedata.sport_data;

import android.app.Application;
import android.arch.lifecycle.AndroidViewModel;
import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.Transformations;

import com.dalrono.whatsheartwithlivedata.object_box_classes.ObSessionDataItem;
import com.dalrono.whatsheartwithlivedata.object_box_classes.ObSessionDataRepository;
import com.dalrono.whatsheartwithlivedata.object_box_classes.ObjectBoxBaseApp;

import io.objectbox.BoxStore;

public class SportDataLayoutItemParamsViewModel extends AndroidViewModel {

    private BoxStore mBoxStore;
    /**
     * Built over the application's ObjectBox store.
     */
    public ObSessionDataRepository mObSessionDataRepository;
    private final LiveData<ObSessionDataItem> mSportDataLayoutItemParamsLiveDataRef;
    /**
     * Trigger for the query; its value is the flag handed to the repository.
     */
    private final MutableLiveData<Boolean> mBooleanMutableLiveData = new MutableLiveData<>();



    public SportDataLayoutItemParamsViewModel(Application application) {
        super(application);

        this.mBoxStore = ((ObjectBoxBaseApp)getApplication()).getBoxStore();
        this.mObSessionDataRepository = new ObSessionDataRepository(mBoxStore);

        // For each flag value set, the lambda fetches the repository LiveData for that flag, and
        // switchMap stops forwarding the previous one and forwards the new one instead.
        mSportDataLayoutItemParamsLiveDataRef = Transformations.switchMap(mBooleanMutableLiveData,
                bSport -> mObSessionDataRepository.getSessionDataLayoutItemList(bSport));

    }


    @Override
    protected void onCleared() {
        super.onCleared();
        // The switchMap lambda reads the repository field when each flag arrives, so the flag must
        // not be set after this point.
        if (mBoxStore != null)
            mBoxStore = null;
        if (mObSessionDataRepository != null)
            mObSessionDataRepository = null;
    }

    public LiveData<ObSessionDataItem> getSportDataLayoutItemParamsLiveDataRef() {
        return mSportDataLayoutItemParamsLiveDataRef;
    }

    /**
     * Uses setValue, so it must be called on the main thread.
     */
    public void setParamForSportDataLayoutItemSelection(boolean bSport) {
        mBooleanMutableLiveData.setValue(bSport);
    }

}
