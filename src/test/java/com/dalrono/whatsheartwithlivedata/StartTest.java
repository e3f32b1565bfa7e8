package com.dalrono.whatsheartwithlivedata;

import android.app.Activity;
import android.view.View;

import com.dalrono.whatsheartwithlivedata.activities.main_activity.activity_itself.WhatsHeartMainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void launcherReachesMainScreenWithCreateProfilePrompt() {
        Activity screen = AppStart.launch();
        assertTrue(screen instanceof WhatsHeartMainActivity);
        assertTrue(screen.findViewById(R.id.btnCreateUserProfile).isShown());
        assertEquals(View.INVISIBLE, screen.findViewById(R.id.mMainViewPager).getVisibility());
    }
}
