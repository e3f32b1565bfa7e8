/*
 * Hosts TestCalcCaloriesFragment: it inflates the layout and puts a new fragment instance into the
 * mMainViewPager container.
 */
package com.dalrono.whatsheartwithlivedata.activities.test_calc_calories;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.dalrono.whatsheartwithlivedata.R;

public class TestCalcCaloriesActivity extends AppCompatActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.test_calc_calories_activity);
        // Only on first creation; after recreation the fragment manager restores the existing
        // fragment, so adding it again would duplicate it.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.mMainViewPager, TestCalcCaloriesFragment.newInstance())
                    .commitNow();
        }
    }
}
