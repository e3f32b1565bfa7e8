/*
 * Shows a month calendar that highlights the days that have recorded heart-rate sessions. Each
 * navigation action moves the calendar view and `currCalendar` together, then asks the presenter
 * for that month's session dates and refreshes the month-and-year header. The presenter answers
 * through `returnSessionDateList`, which turns the dates into coloured cells for the calendar.
 * Tapping a day posts a `SessionCalendarMessage` on the default EventBus. `onCreate` must build
 * the presenter, `onCreateView` must build the calendar view, and only then can `onResume` set
 * `currCalendar` and start the first load.
 */
package com.dalrono.whatsheartwithlivedata.activities.history_calendar_charts.sessions_calendar;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalrono.whatsheartwithlivedata.R;
import com.dalrono.whatsheartwithlivedata.activities.pulse_speed_graphs_activity.pulse_graph_view_model.HrmSessionPulseGraphDataContainer;
import com.dalrono.whatsheartwithlivedata.customcalender.CalendarCellInfo;
import com.dalrono.whatsheartwithlivedata.customcalender.CalendarCustomView;
import com.dalrono.whatsheartwithlivedata.model_view_presenter.load_session_pulse_data.IMvpLoadSessionPulseData;
import com.dalrono.whatsheartwithlivedata.model_view_presenter.load_session_pulse_data.MvpLoadSessionPulseDataPresenter;
import com.dalrono.whatsheartwithlivedata.object_box_classes.ObHrmSessionPulseStatistics;
import com.dalrono.whatsheartwithlivedata.object_box_classes.ObjectBoxBaseApp;
import com.dalrono.whatsheartwithlivedata.utils.StartAndEndDates;
import com.dalrono.whatsheartwithlivedata.utils.TimeZoneUtils;

import io.objectbox.BoxStore;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;

public class HrmHistorySessionCalendarFragment extends Fragment implements View.OnClickListener {

    private View custom_view;
    private LinearLayout layoutCalender;
    private CalendarCustomView calendarCustomView;
    private List<CalendarCellInfo> mEvents;
    private Date start, end;

    private TextView tvCurrMonthAndYear;
    private ImageButton ibtnPreviousMonth, ibtnNextMonth, ibtnGoToToday;
    private ImageView ibDeleteBook;
    /**
     * Session dates last returned by the presenter for the displayed month;
     * `setHrmSessionDateList` turns them into calendar cells.
     */
    private List<Date> mDateList;
    /**
     * The month used for the header and for date queries, kept in step with the calendar view's
     * own month; null until the first `onResume`.
     */
    private Calendar currCalendar;
    private BoxStore mBoxStore;
    private MvpLoadSessionPulseDataPresenter mMvpLoadSessionPulseDataPresenter;
    private IMvpLoadSessionPulseData.IMvpLoadSessionPulseDataView mIMvpLoadSessionPulseDataView;
    private TimeZoneUtils mTimeZoneUtils;

    public HrmHistorySessionCalendarFragment() {

    }

    /**
     * Puts the section number and this class's name into the argument bundle before returning the
     * new fragment.
     */
    public static HrmHistorySessionCalendarFragment newInstance(int sectionNumber) {
        HrmHistorySessionCalendarFragment fragment = new HrmHistorySessionCalendarFragment();
        Bundle args = new Bundle();
        args.putInt("section_number", sectionNumber);
        args.putString("fragment_name", HrmHistorySessionCalendarFragment.class.getName());
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Returns null rather than an empty list when there are no dates; otherwise one cell per date,
     * with an empty label and the selected-cell colour, so three dates give three coloured cells.
     */
    private List<CalendarCellInfo> setHrmSessionDateList() {
        List<CalendarCellInfo> disableDates;
        if (mDateList == null || mDateList.size() == 0) {
            disableDates = null;
        } else {
            disableDates = new ArrayList<>();
            for (Date item : mDateList) {
                // Checked on every pass because `getContext()` returns null once the fragment is
                // detached; skipped dates can leave the returned list empty instead of null.
                if (getContext() == null || getContext().getResources() == null) {
                    continue;
                }
                CalendarCellInfo cellInfo = new CalendarCellInfo("",item);
                cellInfo.setColor(getContext().getResources().getColor(R.color.colorSelectedCell));
                disableDates.add(cellInfo);
            }
        }
        return disableDates;
    }

    /**
     * Sends clicks on the calendar container, the delete image and the three navigation buttons to
     * `onClick`; must run before `setCalenderView`, which needs `custom_view` and
     * `layoutCalender`.
     */
    private void setInitViews(View rootView) {
        tvCurrMonthAndYear = (TextView) rootView.findViewById(R.id.tvCurrMonthAndYear);
        custom_view = rootView.findViewById(R.id.custom_view);
        layoutCalender = (LinearLayout) rootView.findViewById(R.id.layoutCalender);
        layoutCalender.setOnClickListener(this);
        ibDeleteBook = (ImageView) rootView.findViewById(R.id.ibDeleteBook);
        ibDeleteBook.setOnClickListener(this);
        ibtnPreviousMonth = (ImageButton) rootView.findViewById(R.id.ibtnPreviousMonth);
        ibtnPreviousMonth.setOnClickListener(this);
        ibtnNextMonth = (ImageButton) rootView.findViewById(R.id.ibtnNextMonth);
        ibtnNextMonth.setOnClickListener(this);
        ibtnGoToToday = (ImageButton) rootView.findViewById(R.id.ibtnGoToToday);
        ibtnGoToToday.setOnClickListener(this);

    }

    private void setInitViews_old(View rootView) {
        tvCurrMonthAndYear = (TextView) rootView.findViewById(R.id.tvCurrMonthAndYear);
        custom_view = rootView.findViewById(R.id.custom_view);

        layoutCalender = (LinearLayout) rootView.findViewById(R.id.layoutCalender);
        ibDeleteBook = (ImageView) rootView.findViewById(R.id.ibDeleteBook);
        ibDeleteBook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        ibtnPreviousMonth = (ImageButton) rootView.findViewById(R.id.ibtnPreviousMonth);
        ibtnPreviousMonth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                calendarCustomView.previousMonths();
                currCalendar.add(Calendar.MONTH, -1);
                loadSessionList();
                updateCurrMonthAndYearText();
            }
        });

        ibtnNextMonth = (ImageButton) rootView.findViewById(R.id.ibtnNextMonth);
        ibtnNextMonth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                calendarCustomView.nextMonth();
                currCalendar.add(Calendar.MONTH, 1);
                loadSessionList();
                updateCurrMonthAndYearText();
            }
        });
    }

    /**
     * "LLLL" is the stand-alone month name in the default locale, which matters in languages whose
     * month names change form; the result is a month name and four-digit year, upper-cased.
     */
    private void updateCurrMonthAndYearText() {
        Date date = currCalendar.getTime();
        String monthDate = new SimpleDateFormat("LLLL yyyy", Locale.getDefault()).format(date);
        tvCurrMonthAndYear.setText(monthDate.toUpperCase());
    }

    /**
     * Turns `currCalendar` into month limits through `TimeZoneUtils` and asks the presenter for
     * session dates in that range; the answer arrives later in `returnSessionDateList`. Does
     * nothing while `currCalendar` is still null.
     */
    public void loadSessionList() {
        if (currCalendar != null) {
            StartAndEndDates mStartAndEndDates = mTimeZoneUtils.buildMonthLimits(currCalendar);
            mMvpLoadSessionPulseDataPresenter.loadSessionDateList(mStartAndEndDates.getStartDate(), mStartAndEndDates.getStopDate());
        }
    }

    @Override
    public void onClick(View v) {
        // Each navigation case moves the view and `currCalendar` by the same amount, so the
        // highlighted cells match the shown month; `loadSessionList` must follow the move so it
        // queries the new month.
        switch (v.getId()) {
            case R.id.ibtnPreviousMonth:
                calendarCustomView.previousMonths();
                currCalendar.add(Calendar.MONTH, -1);
                loadSessionList();
                updateCurrMonthAndYearText();
                break;
            case R.id.ibtnNextMonth:
                calendarCustomView.nextMonth();
                currCalendar.add(Calendar.MONTH, 1);
                loadSessionList();
                updateCurrMonthAndYearText();
                break;
            case R.id.ibDeleteBook:

                break;
            case R.id.ibtnGoToToday:
                calendarCustomView.goToToday();
                // Replaces the month state with the current time, so the header and the query
                // follow the view's jump to today.
                currCalendar = (Calendar) Calendar.getInstance().clone();
                loadSessionList();
                updateCurrMonthAndYearText();
                break;
        }

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getActivity() == null || getActivity().getApplication() == null) return;
        // The cast requires the application to be an `ObjectBoxBaseApp`, which supplies the shared
        // `BoxStore` the presenter reads from.
        mBoxStore = ((ObjectBoxBaseApp) getActivity().getApplication()).getBoxStore();
        // Only `returnSessionDateList` reacts; the other callbacks of this view contract are left
        // empty here.
        mIMvpLoadSessionPulseDataView = new IMvpLoadSessionPulseData.IMvpLoadSessionPulseDataView() {

            @Override
            public void preExecuteAction() {

            }

            @Override
            public void postExecuteAction() {

            }

            @Override
            public void returnSessionDateList(List<Date> dateList) {
                mDateList = dateList;
                // Passes null to the calendar when the month has no sessions, because
                // `setHrmSessionDateList` returns null for an empty list.
                calendarCustomView.setRangesOfDate(setHrmSessionDateList());
            }

            @Override
            public void returnSessionPulseDataList(HrmSessionPulseGraphDataContainer fetchedSessionDataContainer) {

            }

            @Override
            public void returnSessionPulseStatData(ObHrmSessionPulseStatistics mObHrmSessionPulseStatistics) {

            }
        };
        // Built once per fragment creation and reused for every month change.
        mMvpLoadSessionPulseDataPresenter = new MvpLoadSessionPulseDataPresenter(getContext(), mBoxStore, mIMvpLoadSessionPulseDataView);
        mTimeZoneUtils = new TimeZoneUtils();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching to the container, since the fragment manager adds the
        // returned view itself.
        View rootView = inflater.inflate(R.layout.fragment_hrm_history_session_table_layout, container, false);
        setInitViews(rootView);
        setCalenderView();
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Kept across resumes, so coming back to the fragment keeps the month that was being
        // viewed.
        if (currCalendar == null) {
            currCalendar = Calendar.getInstance();
        }
        updateCurrMonthAndYearText();
        loadSessionList();
    }

    /**
     * Removes the `custom_view` placeholder from its parent, empties `layoutCalender` and fills it
     * with a new `CalendarCustomView`. It needs `custom_view` to still have a parent, which holds
     * for a freshly inflated layout.
     */
    public void setCalenderView() {
        ((ViewGroup) (custom_view.getParent())).removeView(custom_view);
        layoutCalender.removeAllViews();
        layoutCalender.setOrientation(LinearLayout.VERTICAL);
        calendarCustomView = new CalendarCustomView(getContext(), mEvents);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        calendarCustomView.setLayoutParams(layoutParams);
        layoutCalender.addView(calendarCustomView);

        // A tap reads the `Date` from the grid adapter, using the row id as the index, wraps it in
        // a `Calendar` and posts it; subscribers decide what to show for that day.
        calendarCustomView.calendarGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Calendar calendar = Calendar.getInstance();
                calendar.setTime((Date) parent.getAdapter().getItem((int) id));
                SessionCalendarMessage mCalendarMessage = new SessionCalendarMessage();
                mCalendarMessage.setTapedCalendarDay(calendar);
                EventBus.getDefault().post(mCalendarMessage);
            }
        });
    }

}
