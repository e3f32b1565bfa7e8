/*
 * Fragment that lists the sessions inside the saved filter's time range. It reads the stored
 * session filter, turns it into a start and stop time, asks the presenter to load sessions in that
 * range, and gives the result to the adapter. Loads run on resume, on filter events, and on
 * calendar-day taps, the last two arriving through EventBus. A calendar tap first saves that day's
 * range into the filter and sets isRequestFromCalendar, so its result is handled apart: a single
 * session opens directly, and several switch the host pager to item 0. After a delete, the adapter
 * calls updateSessionList, which reloads the last range and refreshes the host activity's
 * fragments.
 */
package com.dalrono.whatsheartwithlivedata.activities.history_calendar_charts.sessions_list;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.dalrono.whatsheartwithlivedata.R;
import com.dalrono.whatsheartwithlivedata.activities.history_calendar_charts.HrmSessionHistoryTrendsChartsActivity;
import com.dalrono.whatsheartwithlivedata.activities.history_calendar_charts.sessions_calendar.SessionCalendarMessage;
import com.dalrono.whatsheartwithlivedata.activities.history_calendar_charts.sessions_filter.ObHrmSessionFilter;
import com.dalrono.whatsheartwithlivedata.activities.history_calendar_charts.sessions_filter.ObHrmSessionFilterRepository;
import com.dalrono.whatsheartwithlivedata.activities.history_calendar_charts.sessions_filter.ObHrmSessionFilterUtils;
import com.dalrono.whatsheartwithlivedata.model_view_presenter.load_ob_hrm_lession_list.IMvpLoadObHrmSessionList;
import com.dalrono.whatsheartwithlivedata.model_view_presenter.load_ob_hrm_lession_list.MvpLoadObHrmSessionListPresenter;
import com.dalrono.whatsheartwithlivedata.object_box_classes.ObHrmSession;
import com.dalrono.whatsheartwithlivedata.object_box_classes.ObUserProfile;
import com.dalrono.whatsheartwithlivedata.object_box_classes.ObUserProfileRepository;
import com.dalrono.whatsheartwithlivedata.object_box_classes.ObjectBoxBaseApp;
import com.dalrono.whatsheartwithlivedata.objectbox_message_events.SessionFilterMessage;
import com.dalrono.whatsheartwithlivedata.utils.HrmStartActivitiesUtils;
import com.dalrono.whatsheartwithlivedata.utils.StartAndEndDates;
import com.dalrono.whatsheartwithlivedata.utils.TimeZoneUtils;

import io.objectbox.BoxStore;

import java.util.Calendar;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HrmHistorySessionListFragment extends Fragment
        implements HrmHistorySessionListAdapter.IUpdateSessionListListener {

    private RecyclerView mSessionListRecyclerView;  // session list recycler view
    private RecyclerView.LayoutManager mLayoutManager;
    private HrmHistorySessionListAdapter mAdapter;

    private ImageView ibDeleteBook;
    private TextView tvStartEndDate, tvEmptyListMess;
    private ProgressBar progressBar2;

    private MvpLoadObHrmSessionListPresenter mMvpLoadSessionListPresenter;
    private IMvpLoadObHrmSessionList.IMvpLoadObHrmSessionListView mIMvpLoadObHrmSessionListView;

    /**
     * Set only by a calendar event and cleared by the next result callback. Only the result that
     * follows a calendar tap gets the open-directly or switch-page handling.
     */
    private boolean isRequestFromCalendar;
    /**
     * The last requested range, kept so updateSessionList can reload it after a delete without
     * reading the filter again.
     */
    private long startDate, stopDate;
    private TimeZoneUtils timeZoneUtils;

    private ObHrmSessionFilter mObHrmSessionFilter;
    private ObHrmSessionFilterRepository mObHrmSessionFilterRepository;

    private ObHrmSessionFilterUtils mObHrmSessionFilterUtils;

    private HrmStartActivitiesUtils mHrmStartActivitiesUtils;

    private ISessionCalendarOnClickListener mISessionCalendarOnClickListener;

    private BoxStore mBoxStore;

    private ObUserProfile mObUserProfile;
    private ObUserProfileRepository mObUserProfileRepository;

    public HrmHistorySessionListFragment() {
    }

    /**
     * Stores the section number and class name as arguments; nothing in this class reads them
     * back.
     */
    public static HrmHistorySessionListFragment newInstance(int sectionNumber) {
        HrmHistorySessionListFragment fragment = new HrmHistorySessionListFragment();
        Bundle args = new Bundle();
        args.putInt("section_number", sectionNumber);
        args.putString("fragment_name", HrmHistorySessionListFragment.class.getName());
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Restores the filter from the store on every call, so changes saved elsewhere are picked up.
     * It then derives the range from that filter.
     */
    private void loadSessionList() {

        mObHrmSessionFilter = mObHrmSessionFilterRepository.restoreSessionFilter();

        StartAndEndDates startAndEndDates = mObHrmSessionFilterUtils.updateStartAndEndDates(mObHrmSessionFilter);

        startDate = startAndEndDates.getStartDate();
        stopDate = startAndEndDates.getStopDate();

        // A load runs only when start is positive and strictly before stop. For example, start
        // 1000 with stop 1000 skips the load, yet the summary below is still updated.
        if (startDate > 0 && startDate < stopDate) {
            Log.i("whatsheart_info: ", "start loading of the session list");
            mMvpLoadSessionListPresenter.loadSessionList(startDate, stopDate);
        }

        tvStartEndDate.setText(mObHrmSessionFilterUtils.getFilterSummary(mObHrmSessionFilter));
    }

    /**
     * Only the begin and end dates are overwritten. The filter is re-read first so its other
     * stored fields are kept when it is saved back. A null argument does nothing.
     */
    private void saveTimeIntervalLimits(StartAndEndDates startAndEndDates) {

        if (startAndEndDates == null) {
            return;
        }

        // The repository is null when onCreate returned early without an activity.
        if (mObHrmSessionFilterRepository != null) {
            mObHrmSessionFilter = mObHrmSessionFilterRepository.restoreSessionFilter();
            mObHrmSessionFilter.setDateBegin(startAndEndDates.getStartDate());
            mObHrmSessionFilter.setDateEnd(startAndEndDates.getStopDate());
            mObHrmSessionFilterRepository.saveSessionFilter(mObHrmSessionFilter);
        }
    }

    /**
     * Posts to the UI thread, so it can be called from any thread. It does nothing when the
     * fragment is detached. It sets the progress bar and the empty-list message to the same
     * visibility.
     */
    private void setVisibility(final int visibility) {

        if (getActivity() != null) {

            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    progressBar2.setVisibility(visibility);
                    tvEmptyListMess.setVisibility(visibility);
                }
            });
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without an activity, nothing below is set up, including the EventBus registration.
        if (getActivity() == null) {
            return;
        }

        // Paired with the unregister in onDestroy, so events arrive for the fragment's whole
        // lifetime, not just while it is visible.
        EventBus.getDefault().register(this);

        mBoxStore = ((ObjectBoxBaseApp) (getActivity().getApplication())).getBoxStore();
        mObHrmSessionFilterRepository = new ObHrmSessionFilterRepository(mBoxStore);
        mObHrmSessionFilterUtils = new ObHrmSessionFilterUtils(getContext());
        mObUserProfileRepository = new ObUserProfileRepository(mBoxStore);

        // Receives the presenter's results. Only returnObHrmSessionList does any work.
        mIMvpLoadObHrmSessionListView = new IMvpLoadObHrmSessionList.IMvpLoadObHrmSessionListView() {

            @Override
            public void preExecuteAction() {}

            @Override
            public void postExecuteAction() {}

            @Override
            public void returnObHrmSessionList(List<ObHrmSession> loadedObHrmSessionList) {

                // The empty message shows for both a null list and an empty one.
                if ((loadedObHrmSessionList != null) && (loadedObHrmSessionList.size() > 0)) {
                    tvEmptyListMess.setVisibility(View.GONE);
                } else {
                    tvEmptyListMess.setVisibility(View.VISIBLE);
                }

                if (isRequestFromCalendar) {

                    isRequestFromCalendar = false;

                    // A null result after a calendar tap leaves the adapter's current list in
                    // place.
                    if (loadedObHrmSessionList == null) {

                        tvEmptyListMess.setVisibility(View.VISIBLE);
                        return;
                    }

                    // An empty day still clears the adapter so rows from the previous range go
                    // away, and a toast reports it.
                    if (loadedObHrmSessionList.size() == 0) {

                        if (mAdapter != null) {
                            mAdapter.setData(loadedObHrmSessionList);
                        }

                        Toast.makeText(getContext(), "Empty session list !", Toast.LENGTH_SHORT).show();
                        return;
                    }

                    // A day with one session opens it at once and leaves the list unchanged.
                    if (loadedObHrmSessionList.size() == 1) {
                        mHrmStartActivitiesUtils.startSelectedSessionCardioAndMapActivity(loadedObHrmSessionList.get(0));
                        return;
                    }

                    // With two or more sessions, the host is asked to switch to pager item 0
                    // before the list is filled.
                    mISessionCalendarOnClickListener.setViewPagerCurrentItem(0);

                    if (mAdapter == null) {
                        return;
                    }

                    mAdapter.setData(loadedObHrmSessionList);
                    return;
                }

                // Normal reloads from resume, filter changes or deletes simply replace the
                // adapter's data. A null result changes nothing.
                if ((mAdapter == null) || (loadedObHrmSessionList == null)) {
                    return;
                }

                mAdapter.setData(loadedObHrmSessionList);
            }
        };

        mMvpLoadSessionListPresenter = new MvpLoadObHrmSessionListPresenter(
                getContext(), mBoxStore, mIMvpLoadObHrmSessionListView);

        timeZoneUtils = new TimeZoneUtils();

        mHrmStartActivitiesUtils = new HrmStartActivitiesUtils(getContext());

        // The hosting context must implement ISessionCalendarOnClickListener, or this cast throws
        // ClassCastException.
        mISessionCalendarOnClickListener = (HrmHistorySessionListFragment.ISessionCalendarOnClickListener) getContext();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_hrm_history_session_list_layout, container, false);

        tvStartEndDate = (TextView) view.findViewById(R.id.tvStartEndDate);
        tvEmptyListMess = (TextView) view.findViewById(R.id.tvEmptyListMess);
        progressBar2 = (ProgressBar) view.findViewById(R.id.progressBar2);

        mSessionListRecyclerView = (RecyclerView) view.findViewById(R.id.mSessionListRecyclerView);
        mSessionListRecyclerView.setHasFixedSize(true);
        mLayoutManager = new LinearLayoutManager(getContext());
        mSessionListRecyclerView.setLayoutManager(mLayoutManager);

        // Cards use the distance unit from the last stored user profile, falling back to 0 when
        // there is none.
        mObUserProfile = mObUserProfileRepository.restoreLastUserProfile();

        if (mObUserProfile != null) {
            mAdapter = new HrmHistorySessionListAdapter(getContext(), mBoxStore, this, mObUserProfile.getUnitDistance());
        } else {
            mAdapter = new HrmHistorySessionListAdapter(getContext(), mBoxStore, this, 0);
        }

        mSessionListRecyclerView.setAdapter(mAdapter);

        // A new view starts with no pending calendar request.
        isRequestFromCalendar = false;
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        EventBus.getDefault().unregister(this);

        // Resets the stored filter's begin and end to 0, clearing whatever range was saved,
        // including one written by a calendar tap.
        saveTimeIntervalLimits(new StartAndEndDates(0, 0));
    }

    /**
     * MAIN thread mode delivers the event on the main thread, which lets the handler update views
     * directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHrmSessionFilterMessageEvent(SessionFilterMessage hrmSessionFilterMessage) {

        loadSessionList();

        // The summary is set again from the filter carried in the message, replacing the text
        // loadSessionList built from the stored filter.
        tvStartEndDate.setText(mObHrmSessionFilterUtils
                .getFilterSummary(hrmSessionFilterMessage.getSessionFilter()));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Hides the progress bar and the empty message before loading. The result callback then
        // shows the message again if the list is empty.
        setVisibility(View.GONE);
        loadSessionList();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSessionCalendarMessageEvent(SessionCalendarMessage sessionCalendarMessage) {

        // The flag must be set before the load, so the callback treats this result as a calendar
        // result.
        isRequestFromCalendar = true;
        Calendar calendar = sessionCalendarMessage.getTapedCalendarDay();
        // The tapped day is turned into a day-long range. It is saved into the filter before
        // loading so later loadSessionList calls read the same day.
        StartAndEndDates startAndEndDates = timeZoneUtils.buildDayNightLimits(calendar);
        startDate = startAndEndDates.getStartDate();
        stopDate = startAndEndDates.getStopDate();

        saveTimeIntervalLimits(startAndEndDates);
        mMvpLoadSessionListPresenter.loadSessionList(startDate, stopDate);
    }

    @Override
    public void updateSessionList() {

        // Uses the same validity check as loadSessionList, but on the stored fields, so a delete
        // reloads exactly the range last shown.
        if (startDate > 0 && startDate < stopDate) {
            mMvpLoadSessionListPresenter.loadSessionList(startDate, stopDate);
        }

        // Assumes the host is HrmSessionHistoryTrendsChartsActivity, so its other fragments can
        // reflect the delete.
        if (getActivity() != null) {
            ((HrmSessionHistoryTrendsChartsActivity) getActivity()).updateFragmentsContent();
        }
    }

    /**
     * Implemented by the host so a calendar tap that finds several sessions can switch the pager.
     */
    public interface ISessionCalendarOnClickListener {
        void setViewPagerCurrentItem(int item);
    }
}
