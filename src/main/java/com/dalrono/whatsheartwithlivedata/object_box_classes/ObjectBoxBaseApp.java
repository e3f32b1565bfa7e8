package com.dalrono.whatsheartwithlivedata.object_box_classes;

import android.app.Application;

import com.dalrono.whatsheartwithlivedata.activities.MyObjectBox;

import io.objectbox.BoxStore;

/**
 * The application: opens the app's one ObjectBox store, which screens and services reach
 * through getBoxStore().
 */
public class ObjectBoxBaseApp extends Application {

    private BoxStore mBoxStore;

    @Override
    public void onCreate() {
        super.onCreate();
        mBoxStore = MyObjectBox.builder().androidContext(this).build();
    }

    public BoxStore getBoxStore() {
        return mBoxStore;
    }
}
