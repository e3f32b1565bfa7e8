package com.dalrono.whatsheartwithlivedata.activities.voice_alarm_settings_activity_new;

import android.content.res.Resources;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;

import com.dalrono.whatsheartwithlivedata.R;

/**
 * New voice alarm settings screen: three tabbed pages, each a VoiceSettingsFragment for one
 * section (1 pulse alarms, 2 messages by time and distance, 3 music while speaking).
 */
public class VoiceAlarmSettingsActivity extends AppCompatActivity {

    private SectionsPagerAdapter mSectionsPagerAdapter;
    private ViewPager mViewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.voice_alarm_settings_activity_new);
        setTitle(R.string.voice_alarm_params_activity_toolbar_title);
        mSectionsPagerAdapter = new SectionsPagerAdapter(getSupportFragmentManager());
        mViewPager = (ViewPager) findViewById(R.id.mMainViewPager);
        mViewPager.setAdapter(mSectionsPagerAdapter);
        TabLayout tabLayout = (TabLayout) findViewById(R.id.tabs);
        // Takes the tab titles from getPageTitle and keeps tabs and pages in step both ways.
        tabLayout.setupWithViewPager(mViewPager);
    }

    public class SectionsPagerAdapter extends FragmentPagerAdapter {

        public SectionsPagerAdapter(FragmentManager manager) { super(manager); }

        /**
         * Fixed at three pages, one per section of VoiceSettingsFragment.
         */
        @Override public int getCount() { return 3; }

        /**
         * Fragments receive a 1-based section number, for example position 0 passes 1.
         */
        @Override
        public Fragment getItem(int position) {
            return VoiceSettingsFragment.newInstance(position + 1);
        }

        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {
            Resources resources = VoiceAlarmSettingsActivity.this.getResources();
            switch (position) {
                case 0: return resources.getString(R.string.label_page_voice_alarm_pulse);
                case 1: return resources.getString(R.string.label_voice_alarm_params_section_title_audio_statistics);
                case 2: return resources.getString(R.string.label_page_voice_alarm_music);
                default: return "ERROR!!!";
            }
        }
    }
}
