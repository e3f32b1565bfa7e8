/*
 * Supplies the UI with live ObjectBox data for the calories key. The store is taken from the
 * application object, and the query matches on key alone, so rows of every session with that key
 * are included. getNoteLiveData creates its LiveData on first use and returns that same instance
 * afterwards.
 */
package com.dalrono.whatsheartwithlivedata.utils.shared_global_store;

import android.app.Application;
import android.arch.lifecycle.AndroidViewModel;
import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleObserver;
import android.arch.lifecycle.OnLifecycleEvent;
import android.support.annotation.NonNull;

import com.dalrono.whatsheartwithlivedata.object_box_classes.ObjectBoxBaseApp;

import io.objectbox.Box;
import io.objectbox.BoxStore;
import io.objectbox.android.ObjectBoxLiveData;
import io.objectbox.query.Query;

/**
 * View model class to provide to the view data from the DB
 *
 */

public class ObSharedDoubleValueViewModel extends AndroidViewModel implements LifecycleObserver {

    private ObjectBoxLiveData<ObSharedDoubleValue> noteLiveData;
    private BoxStore mBoxStore;
    private Query<ObSharedDoubleValue> mObSharedDoubleValueQuery;
    private Box<ObSharedDoubleValue> doubleValueBox;

    public ObSharedDoubleValueViewModel(@NonNull Application application) {
        super(application);
        // Throws ClassCastException if the application is not an ObjectBoxBaseApp.
        mBoxStore = ((ObjectBoxBaseApp) getApplication()).getBoxStore();
        doubleValueBox = mBoxStore.boxFor(ObSharedDoubleValue.class);
        mObSharedDoubleValueQuery = doubleValueBox.query().equal(ObSharedDoubleValue_.key,
                LiaSharedStoreUtils.SHARED_STORE_VALUE_TYPE_CALORIES).build();
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public void onResumeClearDataLia() {
    }

    @Override
    protected void onCleared() {
        super.onCleared();
    }

    public ObjectBoxLiveData<ObSharedDoubleValue> getNoteLiveData() {
        // Created lazily, so every observer shares one LiveData. It delivers the query's result
        // list while observed.
        if (noteLiveData == null) {

            noteLiveData = new ObjectBoxLiveData<>(mObSharedDoubleValueQuery);
        }
        return noteLiveData;
    }
}
