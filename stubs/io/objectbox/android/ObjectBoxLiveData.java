// Stand-in for objectbox-android's ObjectBoxLiveData: the served 2.8.0 one is built on androidx
// LiveData, while this app uses android.arch. Holds a query's results while observed.
package io.objectbox.android;

import android.arch.lifecycle.LiveData;

import java.util.List;

import io.objectbox.query.Query;
import io.objectbox.reactive.DataObserver;
import io.objectbox.reactive.DataSubscription;

public class ObjectBoxLiveData<T> extends LiveData<List<T>> {
    private final Query<T> query;
    private DataSubscription subscription;
    private final DataObserver<List<T>> listener = new DataObserver<List<T>>() {
        @Override
        public void onData(List<T> data) {
            postValue(data);
        }
    };

    public ObjectBoxLiveData(Query<T> query) {
        this.query = query;
    }

    @Override
    protected void onActive() {
        if (subscription == null) {
            subscription = query.subscribe().observer(listener);
        }
    }

    @Override
    protected void onInactive() {
        if (!hasObservers() && subscription != null) {
            subscription.cancel();
            subscription = null;
        }
    }
}
