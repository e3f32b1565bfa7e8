/*
 * Hosts three swipeable pages (session list, calendar and trends) under scrollable tabs, plus a
 * floating button that opens a session filter dialog. The pager adapter creates the page
 * fragments, and two listeners keep the tab strip and the pager in step. The activity implements
 * the list fragment's callback so that fragment can switch the visible page. Other code can call
 * updateFragmentsContent to make the calendar page reload its session list; that page is looked up
 * through a helper by its class name.
 */
package com.dalrono.whatsheartwithlivedata.activities.history_calendar_charts;

import android.content.res.Resources;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.dalrono.whatsheartwithlivedata.R;
import com.dalrono.whatsheartwithlivedata.activities.history_calendar_charts.sessions_calendar.HrmHistorySessionCalendarFragment;
import com.dalrono.whatsheartwithlivedata.activities.history_calendar_charts.sessions_charts.HrmSessionTrendsFragment;
import com.dalrono.whatsheartwithlivedata.activities.history_calendar_charts.sessions_filter.SetSessionFilterDialogFrag;
import com.dalrono.whatsheartwithlivedata.activities.history_calendar_charts.sessions_filter.SetSessionFilterDialogFragNew;
import com.dalrono.whatsheartwithlivedata.activities.history_calendar_charts.sessions_list.HrmHistorySessionListFragment;
import com.dalrono.whatsheartwithlivedata.utils.HrmFragmentUtils;

public class HrmSessionHistoryTrendsChartsActivity extends AppCompatActivity
        implements HrmHistorySessionListFragment.ISessionCalendarOnClickListener {

    private SectionsPagerAdapter mSectionsPagerAdapter;
    private ViewPager            mViewPager;

    private void showSessionFilterDialogFrag() {
        FragmentManager fm = getSupportFragmentManager();
        // The newer dialog class is shown, but it is tagged with the other filter class's simple
        // name, so any lookup by tag has to use that name.
        SetSessionFilterDialogFragNew setSessionFilterDialogFragNew = new SetSessionFilterDialogFragNew();
        setSessionFilterDialogFragNew.show(fm, SetSessionFilterDialogFrag.class.getSimpleName());
        // Not cancelable, so the back key and touches outside the dialog do not dismiss it.
        setSessionFilterDialogFragNew.setCancelable(false);
    }

    private void updateHistorySessionListFragment() {
        FragmentManager fm = getSupportFragmentManager();
        HrmFragmentUtils hrmFragmentUtils = new HrmFragmentUtils(fm);
        final String targetFragmentName = HrmHistorySessionCalendarFragment.class.getName();
        // Looks the page up by its fully qualified class name; the result is null when the
        // calendar page has not been created, and then nothing reloads.
        Fragment hrmHistorySessionCalendarFragment = hrmFragmentUtils.lexGetFragmentBySectionName(
                targetFragmentName);
        if (hrmHistorySessionCalendarFragment != null) {
            ((HrmHistorySessionCalendarFragment) hrmHistorySessionCalendarFragment).loadSessionList();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history_trends_charts);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        mSectionsPagerAdapter = new SectionsPagerAdapter(getSupportFragmentManager());
        mViewPager = (ViewPager) findViewById(R.id.mMainViewPager);
        mViewPager.setAdapter(mSectionsPagerAdapter);
        TabLayout tabLayout = (TabLayout) findViewById(R.id.tabs);
        tabLayout.setupWithViewPager(mViewPager);
        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        // Together with the next line, this keeps the selected tab and the visible page in step in
        // both directions.
        mViewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.addOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(mViewPager));
        FloatingActionButton fab = (FloatingActionButton) findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showSessionFilterDialogFrag();
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning true without inflating anything leaves the options menu empty.
        return true;
    }

    @Override public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            // The settings item is consumed here and triggers no action.
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void setViewPagerCurrentItem(int currentPosition) {
        // Reached through the list fragment's click-listener interface, which lets that fragment
        // move the pager to another page.
        mViewPager.setCurrentItem(currentPosition);
    }

    public void updateFragmentsContent() {
        updateHistorySessionListFragment();
    }

    public class SectionsPagerAdapter extends FragmentPagerAdapter {

        public SectionsPagerAdapter(FragmentManager manager) { super(manager); }

        /**
         * Three pages, at positions 0 to 2.
         */
        @Override public int getCount() { return 3; }

        @Override
        public Fragment getItem(int position) {
            switch (position) {
                // Each page gets a one-based number, so position 1 (the calendar page) is created
                // with 2.
                case 0: return HrmHistorySessionListFragment.newInstance(position + 1);
                case 1: return HrmHistorySessionCalendarFragment.newInstance(position + 1);
                case 2: return HrmSessionTrendsFragment.newInstance(position + 1);
                default: return HrmHistorySessionListFragment.newInstance(position + 1);
            }
        }

        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {
            // The inner class is non-static, so it reads string resources through the enclosing
            // activity.
            Resources resources = HrmSessionHistoryTrendsChartsActivity.this.getResources();
            switch (position) {
                case 0: return resources.getString(R.string.label_page_session_list);
                case 1: return resources.getString(R.string.label_page_session_calendar);
                case 2: return resources.getString(R.string.label_page_session_trends);
                case 3: return resources.getString(R.string.label_page_session_comparing);
                default: return "ERROR!!!";
            }
        }
    }
}
