/*
 * Lets the user edit a stored session filter: activity category, a begin and end year and month,
 * and either a preset interval (today, week, month) or a user-chosen range. onCreate builds
 * repositories on the application's BoxStore, and onCreateDialog inflates and wires the views.
 * onResume then restores the filter and pushes its values into the spinners, checkbox and radio
 * group. Every listener writes the user's changes into the shared mObHrmSessionFilter, and OK
 * saves it and posts it on the EventBus. The views must exist before onResume runs, because it
 * sets their selections without null checks.
 */
package com.dalrono.whatsheartwithlivedata.activities.history_calendar_charts.sessions_filter;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatDialogFragment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.dalrono.whatsheartwithlivedata.R;
import com.dalrono.whatsheartwithlivedata.object_box_classes.ObHrmSession;
import com.dalrono.whatsheartwithlivedata.object_box_classes.ObHrmSessionRepository;
import com.dalrono.whatsheartwithlivedata.object_box_classes.ObUserProfileUtils;
import com.dalrono.whatsheartwithlivedata.object_box_classes.ObjectBoxBaseApp;
import com.dalrono.whatsheartwithlivedata.objectbox_message_events.SessionFilterMessage;

import io.objectbox.BoxStore;

import java.util.Calendar;
import java.util.List;
import java.util.Objects;

import org.greenrobot.eventbus.EventBus;

/**
 * The fragment is its own listener for all five spinners and the radio group, so one
 * onItemSelected and one onCheckedChanged tell the sources apart by view id.
 */
public class SetSessionFilterDialogFragNew extends AppCompatDialogFragment implements
                                              AdapterView.OnItemSelectedListener, RadioGroup.OnCheckedChangeListener {

    private ObHrmSession mObHrmSession;
    private ObHrmSessionRepository mObHrmSessionRepository;
    private ObUserProfileUtils mObUserProfileUtils;
    /**
     * The filter being edited: null until onResume restores it, changed in place by the listeners,
     * and saved only by the OK button; several methods return early while it is null.
     */
    private ObHrmSessionFilter mObHrmSessionFilter;
    private ObHrmSessionFilterRepository mObHrmSessionFilterRepository;
    private ObHrmSessionFilterUtils mObHrmSessionFilterUtils;

    private int spinnerCounter;
    private Spinner spinnerActivityCategory;
    private Spinner spinnerYearBegin;
    private Spinner spinnerYearEnd;
    private Spinner spinnerMonthBegin;
    private Spinner spinnerMonthEnd;
    private TextView tvActivityType;

    private CheckBox     chkbIntervalUserSelected;
    private RadioGroup   rgTimeIntervalList;
    private RadioButton  rbtnToday;
    private RadioButton  rbtnWeek;
    private RadioButton  rbtnMonth;
    /**
     * Holds the controls for a user-chosen range and is shown in place of rgTimeIntervalList when
     * the filter's interval is user-selected.
     */
    private LinearLayout layoutArbitraryIntervals;

    /**
     * The earliest stored session year is handed to the utils to build the labels; each call
     * queries the repository again, so every year lookup below rebuilds the list.
     */
    private List<String> buildYearList() {
        final int                minYearValue          = mObHrmSessionRepository.getSessionYearMin();

        return   mObHrmSessionFilterUtils.buildYearList(minYearValue);
    }

    private int getActivityCategoryPosById(int id) {
        return getSpinnerPosById(id, R.array.sessionFilterActivityCategoryValue);
    }

    private int getActivityTypeIdByPos(int pos) {
        return getSpinnerIdByPos(pos, R.array.sessionFilterActivityCategoryValue);
    }

    private int getMonthIdByPos(int pos) {
        return getSpinnerIdByPos(pos, R.array.sessionFilterTimeDurationValue);
    }

    /**
     * Reads the int-array resource and returns the id at pos, so it relies on the label and value
     * arrays having matching order; it returns 0 when detached from a context and -1 when the
     * array is empty.
     */
    private int getSpinnerIdByPos(int pos, int idsArrayRes) {
        if(getContext() == null) return 0;
        int[] listIds = getContext().getResources().getIntArray(idsArrayRes);
        if (listIds.length > 0) {
            return listIds[pos];
        }
        else {
            return -1;
        }
    }

    /**
     * Linear search of the id array: for ids {5, 7, 9} and id 7 it returns 1; it returns -1 when
     * the id is absent and 0 when there is no context.
     */
    private int getSpinnerPosById(int id, int idsArrayRes) {
        Context context = getContext();
        if(context == null) return 0;
        int[]  listIds = getContext().getResources().getIntArray(idsArrayRes);
        for(int i = 0; i < listIds.length; i++) {
            if(listIds[i] == id) {
                return i;
            }
        }
        return -1;
    }

    private int getTimeDurationPosById(int id) {
        return getSpinnerPosById(id, R.array.sessionFilterTimeDurationValue);
    }

    private int getTimeIntervalBeginingIdByPos(int pos) {
        return getSpinnerIdByPos(pos, R.array.sessionFilterStartTimeValue);
    }

    private int getTimeIntervalBeginingPosById(int id) {
        return getSpinnerPosById(id, R.array.sessionFilterStartTimeValue);
    }

    private int getYearIdByPos(int pos) {
        return getSpinnerIdByPos(pos, R.array.sessionFilterYearsValue);
    }

    /**
     * Matches by string, so year 2021 matches the label "2021"; it returns -1 when the stored year
     * is not in the list, for example a year before the earliest session year.
     */
    private int getYearPosByLabelValue(int year) {
        List<String>    yearList = buildYearList();
        for(int i = 0; i < yearList.size(); i++) {
            String s = yearList.get(i);
            if(s.equals(String.valueOf(year))) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Parses the label at pos back to a year; any exception, such as a position outside the list
     * or a non-numeric label, falls back to the current calendar year.
     */
    private int getYearValueByLabelPos(int pos) {
        List<String>    yearList = buildYearList();
        try {
            return Integer.valueOf(yearList.get(pos));
        }
        catch (Exception e) {
            e.printStackTrace();
            return Calendar.getInstance().get(Calendar.YEAR);
        }
    }

    /**
     * Each spinner gets its own adapter, and each year spinner builds its own year list; positions
     * in these adapters are what onItemSelected and onResume translate to and from filter values.
     */
    private void     initAllSpinners(View view) {
        if(getActivity() == null) return;

        // Labels come from the Label array while ids come from the parallel Value array, so both
        // resources must list categories in the same order.
        ArrayAdapter<CharSequence> adapterLabels = ArrayAdapter.createFromResource(getActivity(),
                                                                                  R.array.sessionFilterActivityCategoryLabel,
                                                                                  android.R.layout.simple_spinner_item);
        adapterLabels.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerActivityCategory = (Spinner) view.findViewById(R.id.spinnerActivityCategory);
        spinnerActivityCategory.setAdapter(adapterLabels);
        spinnerActivityCategory.setOnItemSelectedListener(this);

        ArrayAdapter<String> adapterYearsBegin = new ArrayAdapter<String>(getActivity(),
                                                                          android.R.layout.simple_spinner_item, buildYearList());
        adapterYearsBegin.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerYearBegin = (Spinner) view.findViewById(R.id.spinnerYearBegin);
        spinnerYearBegin.setAdapter(adapterYearsBegin);
        spinnerYearBegin.setOnItemSelectedListener(this);

        ArrayAdapter<String> adapterYearsEnd = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, buildYearList());
        adapterYearsEnd.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerYearEnd = (Spinner) view.findViewById(R.id.spinnerYearEnd);
        spinnerYearEnd.setAdapter(adapterYearsEnd);
        spinnerYearEnd.setOnItemSelectedListener(this);

        ArrayAdapter<String> adapterMonthBegin = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, mObHrmSessionFilterUtils.buildMonthList());
        adapterMonthBegin.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerMonthBegin = (Spinner) view.findViewById(R.id.spinnerMonthBegin);
        spinnerMonthBegin.setAdapter(adapterMonthBegin);
        spinnerMonthBegin.setOnItemSelectedListener(this);

        ArrayAdapter<String> adapterMonthEnd = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, mObHrmSessionFilterUtils.buildMonthList());
        adapterMonthEnd.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerMonthEnd = (Spinner) view.findViewById(R.id.spinnerMonthEnd);
        spinnerMonthEnd.setAdapter(adapterMonthEnd);
        spinnerMonthEnd.setOnItemSelectedListener(this);
    }

    /**
     * Checking a button here makes the group fire onCheckedChanged when the checked button
     * changes, which writes the duration id back; an unknown stored id such as 0 checks today and
     * so becomes 1.
     */
    private void     initRadioGroupsUsingUserProfile() {
        if(mObHrmSessionFilter == null) return;
        int timeIntervalDurationId = mObHrmSessionFilter.getTimeIntervalDurationId();
        RadioButton radioButton = null;
        // 2 = week, 3 = month, anything else = today
        switch (timeIntervalDurationId) {
            case 2: {
                radioButton = (RadioButton) rgTimeIntervalList.findViewById(R.id.rbtnWeek);
                break;
            }
            case 3: {
                radioButton = (RadioButton) rgTimeIntervalList.findViewById(R.id.rbtnMonth);
                break;
            }
            default: {
                radioButton = (RadioButton) rgTimeIntervalList.findViewById(R.id.rbtnToday);
            }
        }
        if(radioButton != null) {
            radioButton.setChecked(true);
        }
    }

    private void    setViewsVisibility() {
        // The checkbox listener can call this before the filter is restored or before the radio
        // group exists, hence the guard.
        if(mObHrmSessionFilter == null ||
           rgTimeIntervalList == null) return;
        // The two modes are mutually exclusive: a user-chosen range hides the presets, and the
        // presets hide the range controls.
        if(mObHrmSessionFilter.isIntervalUserSelected()) {
            rgTimeIntervalList.setVisibility(View.GONE);
            layoutArbitraryIntervals.setVisibility(View.VISIBLE);
        }
        else {
            rgTimeIntervalList.setVisibility(View.VISIBLE);
            layoutArbitraryIntervals.setVisibility(View.GONE);
        }
    }

    // Maps the checked radio button to a duration id: 1 = today, 2 = week, 3 = month (today when unknown)
    public  int getTimeIntervalDurationId(int radioGroupId, int radioButtonId) {
        int durationId = -1;
        // Only rgTimeIntervalList is mapped; for example rbtnWeek gives 2, and any other group or
        // button leaves -1, which the fallback below turns into 1.
        switch (radioGroupId) {
            case R.id.rgTimeIntervalList: {
                durationId = -1;
                if(radioButtonId == R.id.rbtnToday) {
                    durationId = 1;
                }
                if(radioButtonId == R.id.rbtnWeek) {
                    durationId = 2;
                }
                if(radioButtonId == R.id.rbtnMonth) {
                    durationId = 3;
                }
                break;
            }
        }
        if(durationId == -1)
            durationId = 1;
        return durationId;
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int radioButtonId) {
        // Changes that arrive before onResume has restored the filter are dropped.
        if(mObHrmSessionFilter != null) {
            mObHrmSessionFilter.setTimeIntervalDurationId(getTimeIntervalDurationId(radioGroup.getId(), radioButtonId));
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requireNonNull throws if the fragment is not attached, and the cast requires the
        // application to be an ObjectBoxBaseApp; both repositories share this one BoxStore.
        BoxStore ob = ((ObjectBoxBaseApp)(Objects.requireNonNull(getActivity()).getApplication())).getBoxStore();
        mObHrmSessionFilterRepository = new ObHrmSessionFilterRepository(ob);
        mObHrmSessionRepository = new ObHrmSessionRepository(ob);
        mObHrmSessionFilterUtils = new ObHrmSessionFilterUtils(getContext());
    }

    @Override
    public Dialog onCreateDialog(@NonNull Bundle savedInstanceState) {
        // When the activity is missing or finishing, an empty dialog is returned and none of the
        // views or listeners below are created.
        if(getActivity() == null || getActivity().isFinishing()) {
            return new AlertDialog.Builder(getContext()).create();
        }

        // The root is null because the AlertDialog supplies the parent once setView is called.
        View messageView = getActivity().getLayoutInflater().inflate(R.layout.activity_date_selection_only_spinners, null);

        chkbIntervalUserSelected = (CheckBox) messageView.findViewById(R.id.chkbIntervalUserSelected);
        chkbIntervalUserSelected.setText(R.string.session_filter_interval_user_selected);
        // Stores the mode flag and switches the visible controls right away; setChecked in
        // onResume also reaches this listener when the restored value differs from the current
        // state.
        chkbIntervalUserSelected.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean state) {
                if(mObHrmSessionFilter != null) mObHrmSessionFilter.setIntervalUserSelected(state);
                setViewsVisibility();
            }
        });

        rgTimeIntervalList = (RadioGroup) messageView.findViewById(R.id.rgTimeIntervalList);
        rgTimeIntervalList.setOnCheckedChangeListener(this);
        rbtnToday = (RadioButton) messageView.findViewById(R.id.rbtnToday);
        rbtnToday.setText(R.string.session_filter_time_interval_name_today);
        rbtnWeek = (RadioButton) messageView.findViewById(R.id.rbtnWeek);
        rbtnWeek.setText(R.string.session_filter_time_interval_name_week);
        rbtnMonth = (RadioButton) messageView.findViewById(R.id.rbtnMonth);
        rbtnMonth.setText(R.string.session_filter_time_interval_name_month);
        layoutArbitraryIntervals = (LinearLayout) messageView.findViewById(R.id.layoutArbitraryIntervals);

        initAllSpinners(messageView);

        AlertDialog.Builder builder =  new AlertDialog.Builder(getActivity());
        builder.setView(messageView);
        // The dialog cannot be dismissed by tapping outside or pressing back, so it closes only
        // through OK or Cancel.
        builder.setCancelable(false);
        builder.setTitle(getString(R.string.session_filter_header_title));
        builder.setPositiveButton(getString(R.string.mess_OK), new PositiveButtonClickListener());
        builder.setNegativeButton(getString(R.string.mess_Cancel), new NegativeButtonClickListener());

        return builder.create();
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int pos, long l) {
        // Spinners report selections here, including those set from onResume, so restoring a
        // position writes the matching value back into the filter.
        switch (adapterView.getId()) {
            case R.id.spinnerActivityCategory: {
                // The position is turned into a category id through the Value array; position 2
                // yields the third id in that array.
                int activityTypeId = getActivityTypeIdByPos(pos);
                mObHrmSessionFilter.setSessionCategory(activityTypeId);
                break;
            }
            case R.id.spinnerYearBegin: {
                // Stores the parsed year, not the position: with labels ["2019", "2020"], position
                // 1 stores 2020.
                int yearPos = getYearValueByLabelPos(pos);
                mObHrmSessionFilter.setYearBegin(yearPos);
                break;
            }
            case R.id.spinnerYearEnd: {
                int yearPos = getYearValueByLabelPos(pos);
                mObHrmSessionFilter.setYearEnd(yearPos);
                break;
            }
            case R.id.spinnerMonthBegin: {
                // Months are stored as the raw spinner position, so the first month entry is 0.
                mObHrmSessionFilter.setMonthBegin(pos);
                break;
            }
            case R.id.spinnerMonthEnd: {
                mObHrmSessionFilter.setMonthEnd(pos);
                break;
            }
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }

    @Override
    public void onResume() {
        super.onResume();

        // Reloads the filter from storage on each resume, so edits made before a Cancel are
        // discarded.
        mObHrmSessionFilter = mObHrmSessionFilterRepository.restoreSessionFilter();
        int activityTypePos = getActivityCategoryPosById(mObHrmSessionFilter.getSessionCategory());
        // A category id missing from the Value array falls back to the first entry.
        if(activityTypePos < 0) activityTypePos = 0;
        spinnerActivityCategory.setSelection(activityTypePos);

        int yearPos = getYearPosByLabelValue(mObHrmSessionFilter.getYearBegin());
        // A stored begin year outside the list is replaced by the first listed year and written
        // into the filter, so the filter agrees with the spinner.
        if(yearPos < 0) {
            yearPos = 0;
            int value = getYearValueByLabelPos(yearPos);
            mObHrmSessionFilter.setYearBegin(value);
        }
        spinnerYearBegin.setSelection(yearPos);

        yearPos = getYearPosByLabelValue(mObHrmSessionFilter.getYearEnd());
        // The same fallback as for the begin year, applied to the end year.
        if(yearPos < 0) {
            yearPos = 0;
            int value = getYearValueByLabelPos(yearPos);
            mObHrmSessionFilter.setYearEnd(value);
        }
        spinnerYearEnd.setSelection(yearPos);

        // months are stored as 0..11
        int monthPos = getTimeIntervalBeginingPosById(mObHrmSessionFilter.getMonthBegin());
        monthPos = mObHrmSessionFilter.getMonthBegin();
        // A month outside 0..11 falls back to position 0.
        if(monthPos < 0 || monthPos > 11) monthPos = 0;
        spinnerMonthBegin.setSelection(monthPos);

        monthPos = getTimeIntervalBeginingPosById(mObHrmSessionFilter.getMonthEnd());
        monthPos = mObHrmSessionFilter.getMonthEnd();
        if(monthPos < 0 || monthPos > 11) monthPos = 0;
        spinnerMonthEnd.setSelection(monthPos);


        // setViewsVisibility is called explicitly because setChecked fires the checkbox listener
        // only when the state actually changes.
        chkbIntervalUserSelected.setChecked(mObHrmSessionFilter.isIntervalUserSelected());
        setViewsVisibility();
        // Radio buttons are set last, once the filter is restored, so their change callback writes
        // to the restored filter.
        initRadioGroupsUsingUserProfile();

        // Reset on each resume; nothing else in the class reads or changes this counter.
        spinnerCounter = 0;

    }

    /**
     * Persists the edited filter, then posts a SessionFilterMessage carrying the same filter
     * object on the default EventBus so subscribers can apply it.
     */
    class    PositiveButtonClickListener implements DialogInterface.OnClickListener {

        @Override
        public void onClick(DialogInterface dialog, int which) {
            // If the filter was never restored there is nothing to save or post, so the click
            // returns at once.
            if(mObHrmSessionFilter == null) return;

            mObHrmSessionFilterRepository.saveSessionFilter(mObHrmSessionFilter);
            SessionFilterMessage    sessionFilterMessage = new SessionFilterMessage();
            sessionFilterMessage.setSessionFilter(mObHrmSessionFilter);
            EventBus.getDefault().post(sessionFilterMessage);
            dialog.dismiss();
        }
    }

    /**
     * Closes the dialog without saving; since the filter is stored only by OK, the next onResume
     * restores the last saved state.
     */
    class    NegativeButtonClickListener implements DialogInterface.OnClickListener {

        @Override
        public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
        }
    }
}
