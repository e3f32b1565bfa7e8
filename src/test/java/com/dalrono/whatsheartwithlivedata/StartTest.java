/*
 * Checks that the LAUNCHER start with no stored profile ends on the main screen, showing the
 * create-profile button while the pager stays invisible.
 */
package com.dalrono.whatsheartwithlivedata;

import android.app.Activity;
import android.view.View;

import com.dalrono.whatsheartwithlivedata.activities.main_activity.activity_itself.WhatsHeartMainActivity;

import org.junit.Test;

import static org.junit.Assert.*;

public class StartTest extends AppTest {

    @Test
    public void launcherReachesMainScreenWithCreateProfilePrompt() {
        Activity screen = AppStart.launch();
        assertTrue(screen instanceof WhatsHeartMainActivity);
        assertTrue(screen.findViewById(R.id.btnCreateUserProfile).isShown());
        // INVISIBLE, not GONE, is what the test requires.
        assertEquals(View.INVISIBLE, screen.findViewById(R.id.mMainViewPager).getVisibility());
    }
}
