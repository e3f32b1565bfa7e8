package com.dalrono.whatsheartwithlivedata.activities.selected_session_cardio_and_map_activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.Snackbar;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.dalrono.whatsheartwithlivedata.R;
import com.dalrono.whatsheartwithlivedata.activities.page_google_map_fragment.HrmGoogleMapsFragment;
import com.dalrono.whatsheartwithlivedata.activities.selected_session_cardio_and_map_activity.dummy.DummyContent;
import com.dalrono.whatsheartwithlivedata.object_box_classes.ObHrmSession;
import com.dalrono.whatsheartwithlivedata.object_box_classes.ObHrmSessionRepository;
import com.dalrono.whatsheartwithlivedata.object_box_classes.ObjectBoxBaseApp;
import com.dalrono.whatsheartwithlivedata.utils.HrmStartActivitiesUtils;

import io.objectbox.BoxStore;

public class SelectedSessionCardioAndMapActivity extends AppCompatActivity implements SessionTrackSegmentDataFragment.OnListFragmentInteractionListener {

    private SectionsPagerAdapter mSectionsPagerAdapter;
    private ObHrmSessionRepository mObHrmSessionRepository;
    private ObHrmSession mObHrmSession;
    private BoxStore mBoxStore;
    private HrmStartActivitiesUtils mHrmStartActivitiesUtils;
    private int totalPages = 3;
    private long selectedSessionId;

    /**
     * The {@link ViewPager} that will host the section contents.
     */
    private ViewPager mMainViewPager;

    // Hides the map and lap tabs when only one page is shown.
    private void setTabPageVisibility(TabLayout tabLayout){
        // Only acts when exactly one page is shown; with three pages every tab stays visible.
        if ((tabLayout.getChildAt(0) != null) && (totalPages==1) ){
            // The cast assumes the TabLayout's first child is a ViewGroup holding one view per
            // tab, with index 0 being the cardio tab.
            for (int i = 1; i < ((ViewGroup) tabLayout.getChildAt(0)).getChildCount(); i++) {
                View tab = ((ViewGroup) tabLayout.getChildAt(0)).getChildAt(i);
                tab.setVisibility(View.GONE);
            }
        }
    }

    private void setTotalPages(){
        Intent intent = getIntent();
        // Without the extra the id falls back to 0, and that id is still passed to the repository
        // lookup.
        if(intent != null && intent.hasExtra("com.dalrono.WhatsHealth.EXTRA_HRM_SESSION_ID") ){
            selectedSessionId = intent.getLongExtra("com.dalrono.WhatsHealth.EXTRA_HRM_SESSION_ID", 0);
        }else{
            selectedSessionId = 0;
        }
        // The application class must be an ObjectBoxBaseApp, or this cast throws
        // ClassCastException.
        mBoxStore = ((ObjectBoxBaseApp) getApplication()).getBoxStore();
        mObHrmSessionRepository = new ObHrmSessionRepository(mBoxStore);
        ObHrmSession sessionById = mObHrmSessionRepository.getSessionById(selectedSessionId);

        // A missing session or one that uses GPS data gets three pages (graph, map and laps); a
        // session without GPS data gets only the graph page.
        if( (sessionById == null)   || (sessionById.isGpsDataUsed()) ){
            totalPages = 3;
        }else{
            totalPages = 1;
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_selected_session_cardio_and_map);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        mHrmStartActivitiesUtils = new HrmStartActivitiesUtils(this);
        setTotalPages();

        // Create the adapter that will return a fragment for each of the three
        // primary sections of the activity.
        TabLayout tabLayout = (TabLayout) findViewById(R.id.tabs);

        mSectionsPagerAdapter = new SectionsPagerAdapter(getSupportFragmentManager());
        mSectionsPagerAdapter.notifyDataSetChanged();

        // Set up the ViewPager with the sections adapter.
        mMainViewPager = (ViewPager) findViewById(R.id.mMainViewPager);
        mMainViewPager.setAdapter(mSectionsPagerAdapter);

        // Both listeners are needed: the first moves the tab indicator on swipes, the second moves
        // the pager on tab taps.
        mMainViewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.addOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(mMainViewPager));
        setTabPageVisibility(tabLayout);
        // getCount reads totalPages directly, so any change to totalPages must be followed by
        // notifyDataSetChanged, or ViewPager throws IllegalStateException.
        mSectionsPagerAdapter.notifyDataSetChanged();
        FloatingActionButton fab = (FloatingActionButton) findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Snackbar.make(view, "Replace with your own action", Snackbar.LENGTH_LONG)
                        .setAction("Action", null).show();
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_selected_session, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if(id == R.id.selected_session_action_view_tool){
            mHrmStartActivitiesUtils.startSessionChartViewToolActivity(selectedSessionId);
            return true;
        } else if (id == R.id.selected_session_action_bottom_sheet) {
            mHrmStartActivitiesUtils.startHrmPulseGraphActivity(selectedSessionId);
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * A {@link FragmentStatePagerAdapter} that returns a fragment corresponding to
     * one of the sections/tabs/pages.
     */
    public class SectionsPagerAdapter extends FragmentStatePagerAdapter {

        public SectionsPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * Reads the field directly rather than a cached copy, so the page count is the one
         * setTotalPages chose for the session.
         */
        @Override
        public int getCount() {
            return totalPages;
        }

        @Override
        public Fragment getItem(int position) {

            switch (position) {
                case 0:
                    return SessionCardioGraphFragment.newInstance(position+1);
                case 1:
                    return HrmGoogleMapsFragment.newInstance(position+1);
                case 2:
                    return SessionTrackSegmentDataFragment.newInstance(position+1);
                // Positions past 2 fall back to the cardio graph.
                default:
                    return SessionCardioGraphFragment.newInstance(position+1);
            }

        }


    }



    @Override
    public void onListFragmentInteraction(DummyContent.DummyItem item) {

    }
}
