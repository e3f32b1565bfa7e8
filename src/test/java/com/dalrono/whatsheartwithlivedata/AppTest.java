package com.dalrono.whatsheartwithlivedata;

import android.arch.lifecycle.ViewModelProvider;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

/**
 * Base of the app's Robolectric tests. Each test starts with a fresh default EventBus, so
 * subscribers left registered by an earlier test's activities and services do not receive its
 * events, and with a fresh view-model factory: the static one would keep the first test's
 * application, and so its store.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    @Before
    public void freshStatics() {
        ReflectionHelpers.setStaticField(EventBus.class, "defaultInstance", null);
        ReflectionHelpers.setStaticField(ViewModelProvider.AndroidViewModelFactory.class, "sInstance", null);
    }
}
