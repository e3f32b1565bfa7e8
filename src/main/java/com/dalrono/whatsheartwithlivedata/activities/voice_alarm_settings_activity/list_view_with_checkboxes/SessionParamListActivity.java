/*
 * Lets the user choose which session data items a trigger covers, together with the trigger's
 * interval value picked from a spinner. onCreate wires the views, reads the trigger type and id
 * from the intent, fills the spinner labels for that type and starts the view model, whose
 * LiveData delivers the checkbox items. Each delivery is sorted, handed to the adapter and used to
 * refresh the summary text and the Ok button. onResume sets the title and loads or creates the
 * ObTrigger. Ok writes the chosen interval uid and the checked ids into it and saves it through
 * ObTriggerRepository. The activity and the adapter hold the same item list, so saveObTriggerAlert
 * reads the checkbox clicks made in the adapter.
 */
package com.dalrono.whatsheartwithlivedata.activities.voice_alarm_settings_activity.list_view_with_checkboxes;

import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;

import com.dalrono.whatsheartwithlivedata.R;
import com.dalrono.whatsheartwithlivedata.activities.voice_alarm_settings_activity.ObTrigger;
import com.dalrono.whatsheartwithlivedata.activities.voice_alarm_settings_activity.ObTriggerRepository;
import com.dalrono.whatsheartwithlivedata.object_box_classes.ObSessionDataRepository;
import com.dalrono.whatsheartwithlivedata.object_box_classes.ObUserProfile;
import com.dalrono.whatsheartwithlivedata.object_box_classes.ObUserProfileRepository;
import com.dalrono.whatsheartwithlivedata.object_box_classes.ObjectBoxBaseApp;
import com.dalrono.whatsheartwithlivedata.utils.HrmDataArraysLabelBuilder;
import com.dalrono.whatsheartwithlivedata.utils.HrmDataArraysValueAndPosBuilder;

import io.objectbox.BoxStore;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Implements the adapter's listener interface, which the adapter's constructor requires because it
 * casts its context to that interface.
 */
public class SessionParamListActivity extends AppCompatActivity
        implements View.OnClickListener, SessionParamListAdapter.IUpdateSelectedSessionParamListListener {

    // VIEW
    private RecyclerView.LayoutManager mSessionParamListLayoutManager;
    private RecyclerView mSessionParamListRecyclerView;
    private SessionParamListAdapter mSessionParamListAdapter;
    private Spinner mSpinnerTimeIntervals;
    private TextView tvSelectedSessionParamList;
    private TextView tvRestrictionTitle;
    private Button btnCancel;
    private Button btnOk;
    // MODEL
    private SessionParamListViewModel mSessionParamListViewModel;
    private ObTriggerRepository mObTriggerRepository;
    private ObSessionDataRepository mObSessionDataRepository;
    /**
     * Spinner labels; the list starts empty and stays empty for trigger types other than 1 and 2.
     */
    private ArrayList<String> triggerLabelArrayList = new ArrayList<>();
    //-------------------------------------------------------------
    // PARAMS
    private BoxStore mBoxStore;
    /**
     * Id from the intent, or -1 when none was passed, in which case loadSelectedTrigger creates a
     * new trigger.
     */
    private long triggerId;
    /**
     * 1 is time, 2 is distance and 3 is event, as the titles in onResume show; it is 0 when the
     * intent carries no extra.
     */
    private int mTriggerType;
    private List<SessionParamItem> mSessionParamItems;
    private List<Integer> selectedSessionDataIdList;

    /**
     * The trigger being edited; loadSelectedTrigger sets it and saveObTriggerAlert writes into it,
     * but saves nothing while it is null.
     */
    private ObTrigger mObTrigger = null;

    @Override
    public void onClick(View view) {
        // Ok saves before finishing; Cancel finishes without writing, so edits made on this screen
        // are dropped.
        switch (view.getId()) {
            case R.id.btnOk: {
                saveObTriggerAlert();
                finish();
                break;
            }
            case R.id.btnCancel: {
                finish();
                break;
            }
        }
    }

    /**
     * Построение списка значений для триггера
     **/
    private void buildTriggerValueIdList() {
        // Type 1 gets time labels and type 2 gets distance labels in the unit of the last stored
        // user profile, with metric used when no profile exists; other types keep an empty list.
        HrmDataArraysLabelBuilder hrmDataArraysLabelBuilder = new HrmDataArraysLabelBuilder(this);
        switch (mTriggerType) {
            case 1: {
                triggerLabelArrayList = hrmDataArraysLabelBuilder.getTriggerTimeLabelArray();
                break;
            }
            case 2: {
                ObUserProfile profile = new ObUserProfileRepository(mBoxStore).restoreLastUserProfile();
                triggerLabelArrayList = hrmDataArraysLabelBuilder.getTriggerDistanceLabelArray(
                        profile != null ? profile.getUnitDistance() : ObUserProfileRepository.UNIT_DISTANCE_METRIC);
                break;
            }
        }
    }

    /**
     * Настройка адаптера
     **/
    private void initRestrictionAdapter() {
        // VIEW
        mSessionParamListLayoutManager = new LinearLayoutManager(this);
        mSessionParamListRecyclerView = (RecyclerView) findViewById(R.id.mSessionParamListRecyclerView);
        mSessionParamListRecyclerView.setHasFixedSize(true);
        mSessionParamListRecyclerView.setLayoutManager(mSessionParamListLayoutManager);
        // Passing this activity as the context also makes it the adapter's selection listener.
        mSessionParamListAdapter = new SessionParamListAdapter(this, mBoxStore);
        mSessionParamListRecyclerView.setAdapter(mSessionParamListAdapter);
    }

    /**
     * Настройка viewModel
     **/
    private void initSessionParamListViewModel(int triggerType, long triggerValueId) {
        // MODEL
        mSessionParamListViewModel = ViewModelProviders.of(this).get(SessionParamListViewModel.class);
        // Gives the view model the trigger type and id it loads the items for.
        mSessionParamListViewModel.setRestrictionType(triggerType, triggerValueId);

        //--------------------------------------------------------------------------------------------
        // При каждом изменении LiveData происходит обновление списка параметров сессии в adapter
        // по средствам recyclerView
        mSessionParamListViewModel.getLiveData().observe(this, new Observer<List<SessionParamItem>>() {
            @Override
            public void onChanged(@Nullable List<SessionParamItem> paramItems) {
                // Keeps the delivered list itself, so the sort below reorders that same list and
                // saveObTriggerAlert later reads the checked state from it.
                mSessionParamItems = paramItems;
                // Так как я сам реализую сравнение для сортировки, то не нужно использовать
                // Comparable<T> для объекта
                sortParamLabelList();

                // The sort runs before setData so the adapter's positions follow the alphabetical
                // order shown.
                mSessionParamListAdapter.setData(mSessionParamItems);

                // Получение списка выделенных параметров сессии
                List<Integer> selectedSessionDataIdList = new ArrayList<>();

                // The summary and Ok button are refreshed only for a non-null delivery.
                if (paramItems != null) {
                    for (SessionParamItem sessionParamItem : paramItems) {
                        if (sessionParamItem.isParamSelected()) {
                            selectedSessionDataIdList.add(sessionParamItem.getParamId());
                        }
                    }
                    updateSelectedSessionParamList(selectedSessionDataIdList);
                }

                if (mSpinnerTimeIntervals != null) {
                    // Restores the spinner to the position held by the view model, which the
                    // spinner listener keeps up to date.
                    mSpinnerTimeIntervals.setSelection(mSessionParamListViewModel.getSelectedTriggerId());
                }
            }
        });
        // Registers the view model as a lifecycle observer; onDestroy removes it again.
        getLifecycle().addObserver(mSessionParamListViewModel);
        //--------------------------------------------------------------------------------------------
    }

    /**
     * Построение списка значений для триггера
     **/
    private void initSpinnerTriggerValueIdList() {
        mSpinnerTimeIntervals = (Spinner) findViewById(R.id.mSpinnerTimeIntervals);

        // Устанавливаем список значений триггера
        ArrayAdapter spinnerAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, triggerLabelArrayList);
        spinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        mSpinnerTimeIntervals.setAdapter(spinnerAdapter);
        mSpinnerTimeIntervals.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // The chosen position is stored in the view model rather than in this activity.
                mSessionParamListViewModel.setSelectedTriggerId(i);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
    }

    /**
     * Инициализация;
     * Использование существующего триггера, либо создание нового;
     **/
    private void loadSelectedTrigger() {
        //--------------------------------------------------------------------------------------------
        // Обеспечение единой точки создания всех созданных ранее триггеров; Нужны чтобы имелся объект
        // для связи с ним списка параметров сессии.
        //--------------------------------------------------------------------------------------------
        if (mTriggerType < 0) {
            // A negative type stops here and leaves mObTrigger unchanged.
            return;
        }

        // Cleared first so that a failed or skipped lookup falls through to creation.
        mObTrigger = null;
        // Проверим, имеются ли готовые триггеры
        if (triggerId >= 0) {
            // Возьмём существующий триггер
            mObTrigger = mObTriggerRepository.getObTriggerById(triggerId);
        }

        // When no id was given or the lookup found nothing, a trigger is created from the current
        // spinner position and given this screen's type.
        if (mObTrigger == null) {
            // Создаём новый и сохраняем
            mObTrigger = mObTriggerRepository.createObTrigger(mSpinnerTimeIntervals.getSelectedItemPosition());
            mObTrigger.setTriggerType(mTriggerType);
        }

        int indexSpinnerSelectedItemPosition;
        switch (mTriggerType) {
            case 1: {
                // Перейти на нужный элемент спинера
                indexSpinnerSelectedItemPosition = HrmDataArraysValueAndPosBuilder.getTriggerTimeValuePosByUid(mObTrigger.getTimeIntervalUid());
                // The stored interval is moved into the spinner only while the view model's
                // selection is negative. Once the view model holds a position, this method returns
                // and leaves the spinner as it is.
                if (mSessionParamListViewModel == null || mSessionParamListViewModel.getSelectedTriggerId() >= 0) {
                    return;
                }
                break;
            }
            case 2: {
                // Перейти на нужный элемент спинера
                indexSpinnerSelectedItemPosition = HrmDataArraysValueAndPosBuilder.getTriggerDistanceValuePosByUid(mObTrigger.getDistanceIntervalUid());
                if (mSessionParamListViewModel == null || mSessionParamListViewModel.getSelectedTriggerId() >= 0) {
                    return;
                }
                break;
            }
            // Types other than 1 and 2 leave the spinner as it is.
            default: {
                return;
            }
        }
        mSpinnerTimeIntervals.setSelection(indexSpinnerSelectedItemPosition);
    }

    //--------------------------------------------------------------------------------------------
    // ALERT
    //--------------------------------------------------------------------------------------------

    /**
     * Обновление выделения элементов
     **/
    private void saveObTriggerAlert() {
        // Получение списка выделенных параметров сессии
        List<Integer> selectedSessionDataIdList = new ArrayList<>();
        // Reads the checked state directly from the shared item list, which the adapter updates on
        // each click.
        for (SessionParamItem sessionParamItem : mSessionParamItems) {
            if (sessionParamItem.isParamSelected()) {
                selectedSessionDataIdList.add(sessionParamItem.getParamId());
            }
        }

        int trigerUid = -1;

        switch (mTriggerType) {
            case 1: {
                // The spinner position indexes the uid array directly, so the label list and the
                // value array must have the same order and length. For example, position 2 stores
                // getTriggerTimeValueArray()[2].
                trigerUid = HrmDataArraysValueAndPosBuilder.getTriggerTimeValueArray()[mSpinnerTimeIntervals.getSelectedItemPosition()];
                if (mObTrigger != null) {
                    mObTrigger.setTimeIntervalUid(trigerUid);
                } else {
                    return;
                }
                break;
            }
            case 2: {
                trigerUid = HrmDataArraysValueAndPosBuilder.getTriggerDistanceValueArray()[mSpinnerTimeIntervals.getSelectedItemPosition()];
                if (mObTrigger != null) {
                    mObTrigger.setDistanceIntervalUid(trigerUid);
                } else {
                    return;
                }
                break;
            }
            // Other types return before saving, so nothing is written for them.
            default: {
                return;
            }
        }

        // The checked ids replace the trigger's whole uid list before the save.
        mObTrigger.setSessionDataUidList(selectedSessionDataIdList);
        mObTriggerRepository.saveObTrigger(mObTrigger);
    }

    //--------------------------------------------------------------------------------------------
    // RESTRICTION
    //--------------------------------------------------------------------------------------------

    // 1 - Сортировка
    private void sortParamLabelList() {
        // 1 Сортировка
        Collections.sort(mSessionParamItems, new Comparator<SessionParamItem>() {
            @Override
            public int compare(SessionParamItem i1, SessionParamItem i2) {
                // Orders rows by label ignoring case; every label must be non-null, since
                // compareToIgnoreCase is called on it.
                return i1.getParamLabel().compareToIgnoreCase(i2.getParamLabel());
            }
        });
    }

    /**
     * onCreate
     **/
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_session_param_list);

        // ObBox
        mBoxStore = ((ObjectBoxBaseApp) getApplication()).getBoxStore();

        mObTriggerRepository = new ObTriggerRepository(mBoxStore);

        mObSessionDataRepository = new ObSessionDataRepository(mBoxStore);
        mSessionParamItems = new ArrayList<>();

        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));

        tvSelectedSessionParamList = (TextView) findViewById(R.id.tvSelectedSessionParamList);
        tvRestrictionTitle = (TextView) findViewById(R.id.tvRestrictionTitle);

        btnCancel = (Button) findViewById(R.id.btnCancel);
        btnCancel.setOnClickListener(this);

        btnOk = (Button) findViewById(R.id.btnOk);
        btnOk.setOnClickListener(this);

        // The adapter is created before the view model so the first LiveData delivery has an
        // adapter to fill.
        initRestrictionAdapter();

        final Intent activityIntent = getIntent();
        //------------------------------------------------------------------------------------
        // тип и id триггера
        //------------------------------------------------------------------------------------
        mTriggerType = activityIntent.getIntExtra("EXTRA_TRIGGER_TYPE", 0);
        triggerId = activityIntent.getLongExtra("EXTRA_TRIGGER_ALERT_ID", -1);

        // The order matters: labels come first, then the spinner, then the view model, because the
        // spinner needs the labels and the observer writes to the spinner.
        buildTriggerValueIdList();
        initSpinnerTriggerValueIdList();
        initSessionParamListViewModel(mTriggerType, triggerId);
    }

    @Override
    protected void onDestroy() {
        // Removes the LiveData observer and the lifecycle registration added in
        // initSessionParamListViewModel.
        mSessionParamListViewModel.getLiveData().removeObservers(this);
        getLifecycle().removeObserver(mSessionParamListViewModel);
        super.onDestroy();
    }

    /**
     * onResume
     **/
    @Override
    protected void onResume() {
        super.onResume();
        // The title depends on the type, and unknown types show "NONE".
        switch (mTriggerType) {
            case 1: {
                tvRestrictionTitle.setText(R.string.session_data_trigger_type_title_time);
                break;
            }
            case 2: {
                tvRestrictionTitle.setText(R.string.session_data_trigger_type_title_distance);
                break;
            }
            case 3: {
                tvRestrictionTitle.setText(R.string.session_data_trigger_type_title_event);
                break;
            }
            default: {
                tvRestrictionTitle.setText("NONE");
            }
        }
        // The trigger is loaded on every resume, after onCreate has created the view model, so the
        // check inside can see the view model's selection.
        loadSelectedTrigger();
    }

    //--------------------------------------------------------------------------------------------

    @Override
    public void updateSelectedSessionParamList(List<Integer> selectedSessionDataIdList) {
        String resultSelectedSessionParamStr =
                mObSessionDataRepository.getSessionDataTitlesAsString(this, selectedSessionDataIdList);

        // A non-empty list gives a blue summary and enables Ok. A null or empty list clears the
        // summary in red, dims Ok to 0.3 and disables it, so a trigger cannot be saved with no
        // items checked.
        if (selectedSessionDataIdList != null && selectedSessionDataIdList.size() != 0) {
            // Показать список выбранных параметров и сделать доступной кнопку btnOk
            tvSelectedSessionParamList.setText(resultSelectedSessionParamStr);
            tvSelectedSessionParamList.setTextColor(Color.BLUE);
            btnOk.setAlpha(1.0F);
            btnOk.setEnabled(true);
        } else {
            // Очистить текст и сделать недоступной кнопку btnOk
            tvSelectedSessionParamList.setText((""));
            tvSelectedSessionParamList.setTextColor(Color.RED);
            btnOk.setAlpha(0.3F);
            btnOk.setEnabled(false);
        }
    }
}
