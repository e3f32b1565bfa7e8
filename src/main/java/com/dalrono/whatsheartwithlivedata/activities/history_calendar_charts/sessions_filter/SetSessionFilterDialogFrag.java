/*
 * Shows a modal dialog for editing the stored session filter, which holds an activity category, a
 * year and month range, and a preset time interval. onCreate opens the repositories on the
 * application's BoxStore. onCreateDialog builds the views and their listeners, and onResume loads
 * the filter from the repository and copies its values into the widgets. From then on, each
 * spinner, checkbox or radio change writes straight into the shared mObHrmSessionFilter object. OK
 * saves that object and posts it on the default EventBus. Cancel closes the dialog without saving
 * or posting anything.
 */
package com.dalrono.whatsheartwithlivedata.activities.history_calendar_charts.sessions_filter;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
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

public class SetSessionFilterDialogFrag extends DialogFragment implements AdapterView.OnItemSelectedListener, RadioGroup.OnCheckedChangeListener {

    private TextView tvActivityType;
    private Spinner spinnerActivityCategory;
    private Spinner spinnerYearBegin;
    private Spinner spinnerYearEnd;
    private Spinner spinnerMonthBegin;
    private Spinner spinnerMonthEnd;
    private CheckBox chkbIntervalUserSelected;
    private RadioGroup rgTimeIntervalList;
    private RadioButton rbtnToday;
    private RadioButton rbtnWeek;
    private RadioButton rbtnMonth;
    private LinearLayout layoutArbitraryIntervals;




    /**
     * Assigned nowhere in the file, so it stays null.
     */
    private ObUserProfileUtils mObUserProfileUtils;
    private ObHrmSessionFilterRepository mObHrmSessionFilterRepository;
    private ObHrmSessionRepository mObHrmSessionRepository;
    private ObHrmSessionFilterUtils mObHrmSessionFilterUtils;
    /**
     * Loaded in onResume and changed in place by every listener. Listeners that can fire before
     * onResume check it for null first.
     */
    private ObHrmSessionFilter mObHrmSessionFilter;
    private ObHrmSession mObHrmSession;
    private int spinnerCounter;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requireNonNull throws if the fragment has no activity yet. The cast requires the
        // application class to be ObjectBoxBaseApp.
        BoxStore mBoxStore = ((ObjectBoxBaseApp) Objects.requireNonNull(getActivity()).getApplication()).getBoxStore();
        mObHrmSessionFilterRepository = new ObHrmSessionFilterRepository(mBoxStore);
        mObHrmSessionRepository = new ObHrmSessionRepository(mBoxStore);
        mObHrmSessionFilterUtils = new ObHrmSessionFilterUtils(getContext());
    }


    /**
     * Builds the session filter dialog
     */
    @Override
    @NonNull
    public Dialog onCreateDialog(@NonNull Bundle savedInstanceState) {

        // With no live activity to inflate from, an empty dialog is returned, so the method still
        // meets its non-null contract.
        if (getActivity() == null || getActivity().isFinishing()) {
            return new AlertDialog.Builder(getContext()).create();
        }

        LayoutInflater layoutInflater = getActivity().getLayoutInflater();
        @SuppressLint("InflateParams") View view = layoutInflater.inflate(R.layout.activity_date_selection_only_spinners, null);
        chkbIntervalUserSelected = view.findViewById(R.id.chkbIntervalUserSelected);
        chkbIntervalUserSelected.setText(R.string.session_filter_interval_user_selected);
        // This listener also fires when onResume calls setChecked. By then the filter is loaded,
        // so the flag is stored and the matching panel is shown.
        chkbIntervalUserSelected.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                if (mObHrmSessionFilter != null){
                    mObHrmSessionFilter.setIntervalUserSelected(isChecked);
                }
                setViewsVisibility();
            }
        });

        rgTimeIntervalList = view.findViewById(R.id.rgTimeIntervalList);
        rgTimeIntervalList.setOnCheckedChangeListener(this);
        rbtnToday = view.findViewById(R.id.rbtnToday);
        rbtnToday.setText(R.string.session_filter_time_interval_name_today);

        rbtnWeek = view.findViewById(R.id.rbtnWeek);
        rbtnWeek.setText(R.string.session_filter_time_interval_name_week);
        rbtnMonth = view.findViewById(R.id.rbtnMonth);
        rbtnMonth.setText(R.string.session_filter_time_interval_name_month);

        layoutArbitraryIntervals = view.findViewById(R.id.layoutArbitraryIntervals);


        initAllSpinners(view);

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setView(view);
        // Not cancelable, so back presses and outside touches do nothing. Only OK or Cancel can
        // close the dialog.
        builder.setCancelable(false);
        builder.setTitle(getString(R.string.session_filter_header_title));
        builder.setPositiveButton(
                getString(R.string.mess_OK),
                new PositiveButtonClickListener()
        );
        builder.setNegativeButton(
                getString(R.string.mess_Cancel),
                new NegativeButtonClickListener()
        );

        return builder.create();
    }

    /**
     * Each spinner gets its own adapter and uses this fragment as its selection listener.
     * onItemSelected tells them apart by view id.
     */
    private void initAllSpinners(View view) {

        if (getActivity() == null){
            return;
        }

        ArrayAdapter<CharSequence> dataAdapter = ArrayAdapter.createFromResource(getActivity(),
                R.array.sessionFilterActivityCategoryLabel,
                android.R.layout.simple_spinner_item);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerActivityCategory = view.findViewById(R.id.spinnerActivityCategory);
        spinnerActivityCategory.setAdapter(dataAdapter);
        spinnerActivityCategory.setOnItemSelectedListener(this);

        // The year adapters show labels from buildYearList, which queries the session repository
        // each time it is called. Both year spinners therefore list the same years.
        dataAdapter = new ArrayAdapter(getActivity(), android.R.layout.simple_spinner_item, buildYearList());
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerYearBegin = view.findViewById(R.id.spinnerYearBegin);
        spinnerYearBegin.setAdapter(dataAdapter);
        spinnerYearBegin.setOnItemSelectedListener(this);

        dataAdapter = new ArrayAdapter(getActivity(), android.R.layout.simple_spinner_item, buildYearList());
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerYearEnd = view.findViewById(R.id.spinnerYearEnd);
        spinnerYearEnd.setAdapter(dataAdapter);
        spinnerYearEnd.setOnItemSelectedListener(this);


        // Month spinners show the labels from buildMonthList. onItemSelected stores the chosen
        // position itself as the month.
        dataAdapter = new ArrayAdapter(getActivity(), android.R.layout.simple_spinner_item, mObHrmSessionFilterUtils.buildMonthList());
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerMonthBegin = view.findViewById(R.id.spinnerMonthBegin);
        spinnerMonthBegin.setAdapter(dataAdapter);
        spinnerMonthBegin.setOnItemSelectedListener(this);

        dataAdapter = new ArrayAdapter(getActivity(), android.R.layout.simple_spinner_item, mObHrmSessionFilterUtils.buildMonthList());
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerMonthEnd = view.findViewById(R.id.spinnerMonthEnd);
        spinnerMonthEnd.setAdapter(dataAdapter);
        spinnerMonthEnd.setOnItemSelectedListener(this);

    }

    /**
     * Does a linear search of an int array resource and returns the first index whose value equals
     * modelValue. It returns -1 if no value matches, and 0 if there is no context. For example,
     * for an array {5, 7, 9} and a modelValue of 7, the result is 1.
     */
    private int getSpinnerPosById(int modelValue, int directoryRessource) {

        if (getContext() == null){
            return 0;
        }

        Resources resources = getContext().getResources();
        int[] stringArray = resources.getIntArray(directoryRessource);
        for (int i = 0; i < stringArray.length; i++ ){
            if (stringArray[i] == modelValue){
                return i;
            }
        }

        return -1;
    }

    /**
     * Performs the reverse lookup: it returns the array value at requiredPosition. The position
     * must lie inside the array, because only an empty array is checked before indexing.
     */
    private int getSpinnerIdByPos(int requiredPosition, int directoryRessource) {

        if (getContext() == null){
            return 0;
        }

        Resources resources = getContext().getResources();
        int[] stringArray = resources.getIntArray(directoryRessource);
        if (stringArray.length > 0){
            return stringArray[requiredPosition];
        }

        return -1;
    }

    private  int getTimeIntervalBeginingIdByPos(int requiredPosition) {
        return getSpinnerIdByPos(requiredPosition, R.array.sessionFilterStartTimeValue);
    }

    private  int getTimeDurationPosById(int modelValue) {
        return getSpinnerPosById(modelValue, R.array.sessionFilterTimeDurationValue);
    }


    private  int getMonthIdByPos(int requiredPosition) {
        return getSpinnerIdByPos(requiredPosition, R.array.sessionFilterTimeDurationValue);
    }

    private  int getTimeIntervalBeginingPosById(int modelValue) {
        return getSpinnerPosById(modelValue, R.array.sessionFilterStartTimeValue);
    }

    /**
     * Maps a category spinner position to its stored value through
     * sessionFilterActivityCategoryValue.
     */
    private  int getActivityTypeIdByPos(int requiredPosition) {
        return getSpinnerIdByPos(requiredPosition, R.array.sessionFilterActivityCategoryValue);
    }

    private  int getActivityCategoryPosById(int modelValue) {
        return getSpinnerPosById(modelValue,  R.array.sessionFilterActivityCategoryValue);
    }


    /**
     * Matches on the label text, so a value of 2019 finds the label "2019". It returns the first
     * matching index, or -1 when the year is not listed, and onResume handles that case.
     */
    private  int getYearPosByLabelValue(int value) {

        int foundPosition = -1;
        List<String> yearList = buildYearList();

        for (int i = 0; i < yearList.size(); i++){
            String yearStrValue = yearList.get(i);
            if (yearStrValue.equals(String.valueOf(value))){
                foundPosition = i;
                break;
            }
        }

        return foundPosition;
    }

    private  int getYearIdByPos(int requiredPosition) {
        return getSpinnerIdByPos(requiredPosition, R.array.sessionFilterYearsValue);
    }


    private List<String> buildYearList() {
        int sessionYearMin = mObHrmSessionRepository.getSessionYearMin();

        return mObHrmSessionFilterUtils.buildYearList(sessionYearMin);
    }

    /**
     * Turns a spinner position back into a year number. An out-of-range position or a label that
     * is not a number is caught, and the current calendar year is returned instead.
     */
    private int getYearValueByLabelPos(int position) {

        List<String> yearList = buildYearList();
        try {
            String strValue = yearList.get(position);
            return Integer.valueOf(strValue);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return Calendar.getInstance().get(Calendar.YEAR);

    }


    /**
     * Listener for spinners
     */
    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

        int selectedId = 0;
        switch(adapterView.getId())
        {
            case R.id.spinnerActivityCategory:

                selectedId = getActivityTypeIdByPos(i);
                mObHrmSessionFilter.setSessionCategory(selectedId);
                break;

            case R.id.spinnerYearBegin:
                selectedId = getYearValueByLabelPos(i);
                mObHrmSessionFilter.setYearBegin(selectedId);
                break;

            case R.id.spinnerYearEnd:
                selectedId = getYearValueByLabelPos(i);
                mObHrmSessionFilter.setYearEnd(selectedId);
                break;

            case R.id.spinnerMonthBegin:

                mObHrmSessionFilter.setMonthBegin(i);
                break;

            case R.id.spinnerMonthEnd:

                mObHrmSessionFilter.setMonthEnd(i);
                break;

        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }



    /**
     * Maps the stored interval id to a radio button: 1 selects today, 2 week and 3 month. Any
     * other id falls back to today. Checking the button triggers onCheckedChanged, which writes
     * the id back into the filter.
     */
    private void initRadioGroupsUsingUserProfile() {

        if (mObHrmSessionFilter == null) {
            return;
        }

        int timeIntervalDurationId = mObHrmSessionFilter.getTimeIntervalDurationId();

        int timeIntervalRGroupItemId = R.id.rbtnToday;
        switch (timeIntervalDurationId) {

            case 1: // today
                timeIntervalRGroupItemId = R.id.rbtnToday;
                break;

            case 2: //week
                timeIntervalRGroupItemId = R.id.rbtnWeek;
                break;

            case 3: //month
                timeIntervalRGroupItemId = R.id.rbtnMonth;
                break;

        }

        RadioButton currentTimeIntervalRButton = rgTimeIntervalList.findViewById(timeIntervalRGroupItemId);
        if (currentTimeIntervalRButton != null) {
            currentTimeIntervalRButton.setChecked(true);
        }
    }


    /**
     * Shows either the preset interval radio group or the arbitrary year and month layout, never
     * both, based on the filter's user-selected flag.
     */
    private void setViewsVisibility(){

        if (mObHrmSessionFilter == null || rgTimeIntervalList == null){
            return;
        }

        if (mObHrmSessionFilter.isIntervalUserSelected()){
            rgTimeIntervalList.setVisibility(View.GONE);
            layoutArbitraryIntervals.setVisibility(View.VISIBLE);
        } else {
            rgTimeIntervalList.setVisibility(View.VISIBLE);
            layoutArbitraryIntervals.setVisibility(View.GONE);
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on every resume replaces any unsaved in-memory edits with the stored filter.
        // The widgets are then filled from it.
        mObHrmSessionFilter = mObHrmSessionFilterRepository.restoreSessionFilter();

        int spinnerPos = 0;

        int intValue = mObHrmSessionFilter.getSessionCategory();
        spinnerPos = getActivityCategoryPosById(intValue);
        // An unknown category returns -1 and is shown as the first entry. The model value is left
        // unchanged until the spinner reports its selection.
        spinnerPos = spinnerPos < 0 ? 0 : spinnerPos;
        spinnerActivityCategory.setSelection(spinnerPos);

        // YearBegin
        intValue = mObHrmSessionFilter.getYearBegin();
        spinnerPos = getYearPosByLabelValue(intValue);
        // A stored year that the list no longer contains, including a never-set value, is replaced
        // in the model by the first label's year. The model and the spinner then agree.
        if (spinnerPos < 0){
            intValue = getYearValueByLabelPos(0);
            mObHrmSessionFilter.setYearBegin(intValue);
            spinnerPos = 0;
        }
        spinnerYearBegin.setSelection(spinnerPos);

        // YearEnd
        intValue = mObHrmSessionFilter.getYearEnd();
        spinnerPos = getYearPosByLabelValue(intValue);
        if (spinnerPos < 0){
            intValue = getYearValueByLabelPos(0);
            mObHrmSessionFilter.setYearEnd(intValue);
            spinnerPos = 0;
        }
        spinnerYearEnd.setSelection(spinnerPos);

        // MonthBegin
        intValue = mObHrmSessionFilter.getMonthBegin();
        spinnerPos = getTimeIntervalBeginingPosById(intValue);
        // The stored month is used as the position directly. Anything outside 0 to 11 shows as
        // position 0.
        spinnerPos = intValue < 0 || intValue > 11 ? 0 : intValue;

        spinnerMonthBegin.setSelection(spinnerPos);

        // MonthEnd
        intValue = mObHrmSessionFilter.getMonthEnd();
        spinnerPos = getTimeIntervalBeginingPosById(intValue);
        spinnerPos = intValue < 0 || intValue > 11 ? 0 : intValue;

        spinnerMonthEnd.setSelection(spinnerPos);


        // Must run after the filter is loaded, because the checkbox listener writes the flag back
        // and toggles the panels.
        chkbIntervalUserSelected.setChecked(mObHrmSessionFilter.isIntervalUserSelected());
        setViewsVisibility();

        initRadioGroupsUsingUserProfile();

        spinnerCounter = 0;
    }


    /**
     * Returns current time interval Id when user selects interval
     * @return time interval Id
     */
    public int getTimeIntervalDurationId(int radioGroupId, int radioButtonId) {
        // Returns 1 for today, 2 for week and 3 for month. An unknown button id, including -1 when
        // the group is cleared, and any other group id both yield 1.
        int timeIntervalDurationId = 1;

        switch (radioGroupId) {

            case R.id.rgTimeIntervalList: // Time Interval

                timeIntervalDurationId = -1;
                if (radioButtonId == R.id.rbtnToday) {
                    timeIntervalDurationId = 1; //Today
                }

                if (radioButtonId == R.id.rbtnWeek) {
                    timeIntervalDurationId = 2; // Week
                }

                if (radioButtonId == R.id.rbtnMonth) {
                    timeIntervalDurationId = 3; // Month
                }

                timeIntervalDurationId = timeIntervalDurationId == -1 ? 1 : timeIntervalDurationId;
                break;
        }


        return timeIntervalDurationId;
    }

    /**
     * time interval radio group listener
     */
    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int radioButtonId) {

        if (mObHrmSessionFilter == null) {
            return;
        }

        // Stores the chosen interval as soon as it changes, so it is kept only if the user later
        // presses OK.
        mObHrmSessionFilter.setTimeIntervalDurationId(getTimeIntervalDurationId(radioGroup.getId(), radioButtonId));
    }

    class NegativeButtonClickListener implements DialogInterface.OnClickListener{

        @Override
        public void onClick(DialogInterface dialog, int which) {
            // Dismisses the dialog without saving or posting, so the repository keeps its previous
            // filter.
            dialog.dismiss();
        }
    }

    class PositiveButtonClickListener implements DialogInterface.OnClickListener{

        @Override
        public void onClick(DialogInterface dialog, int which) {

            if (mObHrmSessionFilter == null){
                return;
            }

            // Saving happens before posting, so the stored filter already matches the posted one
            // when any subscriber receives the message.
            mObHrmSessionFilterRepository.saveSessionFilter(mObHrmSessionFilter);
            SessionFilterMessage sessionFilterMessage = new SessionFilterMessage();
            sessionFilterMessage.setSessionFilter(mObHrmSessionFilter);
            EventBus.getDefault().post(sessionFilterMessage);
            dialog.dismiss();
        }
    }
}
