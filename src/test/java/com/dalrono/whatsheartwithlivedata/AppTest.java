package com.dalrono.whatsheartwithlivedata;

import android.arch.lifecycle.ViewModelProvider;

import com.dalrono.whatsheartwithlivedata.database.HrmDataStore;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

/**
 * Base of the app's Robolectric tests. Each test starts with a fresh default EventBus, so
 * subscribers left registered by an earlier test's activities and services do not receive its
 * events, a fresh view-model factory, so AndroidViewModels get this test's application (and its
 * store), not the one the factory kept from an earlier test, and a fresh legacy SQLite store
 * (HrmDataStore), opened on this test's database.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    @Before
    public void freshStatics() {
        ReflectionHelpers.setStaticField(EventBus.class, "defaultInstance", null);
        ReflectionHelpers.setStaticField(ViewModelProvider.AndroidViewModelFactory.class, "sInstance", null);
        ReflectionHelpers.setStaticField(HrmDataStore.class, "sHrmDataStore", null);
    }
}
