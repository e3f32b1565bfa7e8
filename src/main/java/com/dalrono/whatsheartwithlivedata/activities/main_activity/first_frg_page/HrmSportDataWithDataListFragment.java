/*
 * Shows a list of session readings beside GPS and Bluetooth icons, switching between a
 * session-type picker and the list. After onCreateView binds the views and builds the adapter,
 * onActivityCreated registers three LiveData observers. One watches session parameters and toggles
 * visibility once a type is chosen, one watches service statuses and updates the GPS icon, and one
 * watches the data list and fills the date text and the adapter. Every observer touches
 * mAllViewHolder, so they must be registered after the view exists. onDestroy removes the
 * observers and lifecycle links.
 */
package com.dalrono.whatsheartwithlivedata.activities.main_activity.first_frg_page;

import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dalrono.whatsheartwithlivedata.R;
import com.dalrono.whatsheartwithlivedata.activities.main_activity.activity_itself.HrmSessionViewModel;
import com.dalrono.whatsheartwithlivedata.consts.HrmConsts;
import com.dalrono.whatsheartwithlivedata.live_data_gps_and_network_status.ServiceStatusesViewModel;
import com.dalrono.whatsheartwithlivedata.live_data_gps_and_network_status.ServicesStatus;
import com.dalrono.whatsheartwithlivedata.object_box_classes.ObHrmSession;
import com.dalrono.whatsheartwithlivedata.object_box_classes.ObSessionDataItem;
import com.dalrono.whatsheartwithlivedata.sport_data.SessionDataListContainer;
import com.dalrono.whatsheartwithlivedata.sport_data.SportDataListContainerViewModel;
import com.dalrono.whatsheartwithlivedata.utils.HrmSensorsUiUtils;
import com.dalrono.whatsheartwithlivedata.utils.HrmStartActivitiesUtils;

/**
 * A fragment representing a list of sport data items.
 */
public class HrmSportDataWithDataListFragment extends Fragment {

    /**
     * Set to true once a session value arrives whose type differs from SESSION_TYPE_NOTHING;
     * nothing here sets it back to false.
     */
    private boolean isSessionTypeSelected;
    private Observer<ObHrmSession> mObHrmSessionObserver;
    private ServiceStatusesViewModel mServiceStatusesViewModel;

    private Observer<ServicesStatus> mServicesStatusViewModelObserver;
    private SportDataListContainerViewModel mSportDataListContainerViewModel;
    private Observer<SessionDataListContainer> mSessionDataListContainerObserver;

    /**
     * Registers the data-list observer with the activity as lifecycle owner rather than the
     * fragment, so onDestroy has to remove it by instance. With no activity attached no observer
     * is registered, but the view model is still linked to the fragment's lifecycle.
     */
    private void InitSportDataListContainerViewModel() {
        mSessionDataListContainerObserver = new Observer<SessionDataListContainer>() {
            @Override
            public void onChanged(@Nullable SessionDataListContainer sessionDataListContainer) {
                refreshSportData(sessionDataListContainer);
            }
        };

        mSportDataListContainerViewModel = ViewModelProviders.of(this).get(SportDataListContainerViewModel.class);

        if (getActivity() != null) {
            mSportDataListContainerViewModel.getWorkoutParamsLiveData()
                    .observe(getActivity(), mSessionDataListContainerObserver);
        }

        getLifecycle().addObserver(mSportDataListContainerViewModel);
    }

    /**
     * Posts to the UI thread because the update may arrive on another thread. A null container, a
     * null list or an empty list leaves both the date text and the rows unchanged. Otherwise, for
     * a list of three items, item 0's value goes through String.valueOf into tvCurrDate and all
     * three items go to the adapter.
     */
    private void refreshSportData(final SessionDataListContainer sessionDataListContainer) {
        // runOnUiThread needs the activity, so a detached fragment skips the update.
        if (getActivity() == null) return;

        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if ((sessionDataListContainer == null) ||
                        (sessionDataListContainer.getObSessionDataItemList() == null) ||
                        (sessionDataListContainer.getObSessionDataItemList().size()) <= 0)
                    return;

                mAllViewHolder.tvCurrDate.setText(
                        String.valueOf(sessionDataListContainer.getObSessionDataItemList().get(0).getValue())
                );
                mSportDataItemRecyclerViewAdapter.setData(sessionDataListContainer.getObSessionDataItemList());
            }
        });
    }

    private HrmSessionViewModel mHrmSessionViewModel;

    /**
     * Observes session parameters with the fragment as owner. A non-null value with a type other
     * than SESSION_TYPE_NOTHING marks a type as selected and reruns initViewVisibility. A change
     * back to SESSION_TYPE_NOTHING does not trigger it here, so the picker only reappears through
     * onResume.
     */
    private void initHrmSessionViewModel() {
        mObHrmSessionObserver = new Observer<ObHrmSession>() {
            @Override
            public void onChanged(@Nullable ObHrmSession workoutParams) {
                if (workoutParams == null) return;

                // 13001: no session type selected yet
                if (workoutParams.getSessionType() != HrmConsts.SESSION_TYPE_NOTHING) {
                    isSessionTypeSelected = true;

                    initViewVisibility();
                }
            }
        };

        mHrmSessionViewModel = ViewModelProviders.of(this).get(HrmSessionViewModel.class);

        mHrmSessionViewModel.getSessionParamsLiveData()
                .observe(this, mObHrmSessionObserver);

        getLifecycle().addObserver(mHrmSessionViewModel);
    }

    /**
     * Observes service statuses with the fragment as owner. Only a GPS status of false changes the
     * UI, passing 0 to the GPS icon helper; a true status leaves the icon as it was.
     */
    private void initServiceStatusesViewModel() {
        mServicesStatusViewModelObserver = new Observer<ServicesStatus>() {
            @Override
            public void onChanged(@Nullable ServicesStatus servicesStatus) {
                if (servicesStatus == null) return;

                if (!servicesStatus.isGpsStatus())
                    mHrmSensorsUiUtils.diplayGpsStatus(mAllViewHolder.mIvGpsSensorIcon, 0);
            }
        };

        mServiceStatusesViewModel = ViewModelProviders.of(this).get(ServiceStatusesViewModel.class);

        mServiceStatusesViewModel.getServicesStatusLiveData()
                .observe(this, mServicesStatusViewModelObserver);

        getLifecycle().addObserver(mServiceStatusesViewModel);
    }

    /**
     * Picks the picker or the list from the current session value. Type SESSION_TYPE_NOTHING shows
     * the picker and hides the list; any other type, or no value yet, hides the picker and shows
     * the list. Does nothing before initHrmSessionViewModel has created the view model.
     */
    private void initViewVisibility() {
        if (mHrmSessionViewModel != null) {
            if ((mHrmSessionViewModel.getSessionParamsLiveData().getValue() != null) &&
                    (mHrmSessionViewModel.getSessionParamsLiveData().getValue().getSessionType()
                            == HrmConsts.SESSION_TYPE_NOTHING)) {

                mAllViewHolder.linearLayoutSessionActionTypeSelection.setVisibility(View.VISIBLE);
                mAllViewHolder.recyclerView.setVisibility(View.GONE);
            } else {
                mAllViewHolder.linearLayoutSessionActionTypeSelection.setVisibility(View.GONE);
                mAllViewHolder.recyclerView.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // These run after onCreateView, so the views and the adapter already exist whenever any
        // observer fires.
        initHrmSessionViewModel();
        initServiceStatusesViewModel();
        InitSportDataListContainerViewModel();
    }

    private static final String ARG_COLUMN_COUNT = "column-count";
    /**
     * Defaults to one column when the fragment was created without arguments.
     */
    private int mColumnCount = 1;

    private SportDataItemRecyclerViewAdapter mSportDataItemRecyclerViewAdapter;

    private HrmSensorsUiUtils mHrmSensorsUiUtils;
    private HrmStartActivitiesUtils mHrmStartActivitiesUtils;

    /**
     * Groups the layout's views in public fields that ButterKnife.bind fills in the constructor;
     * the bind also routes clicks on tvCurrDate to incrementClickCount.
     */
    public class AllViewHolder {
        @BindView(R.id.mIvGpsSensorIcon)
        public ImageView mIvGpsSensorIcon;

        @BindView(R.id.mIvBtSensorIcon)
        public ImageView mIvBtSensorIcon;

        @BindView(R.id.tvCurrDate)
        public TextView tvCurrDate;

        @BindView(R.id.list)
        public RecyclerView recyclerView;

        @BindView(R.id.ibtnSelectSessionType)
        public ImageButton ibtnSelectSessionType;

        @BindView(R.id.linearLayoutSessionActionTypeSelection)
        public LinearLayout linearLayoutSessionActionTypeSelection;

        @OnClick(R.id.tvCurrDate)
        public void incrementClickCount(View view) {
        }

        AllViewHolder(View v) {
            ButterKnife.bind(this, v);
        }
    }

    private AllViewHolder mAllViewHolder;

    /**
     * Mandatory empty constructor for the fragment manager to instantiate the
     * fragment (e.g. upon screen orientation changes).
     */
    public HrmSportDataWithDataListFragment() {
    }

    @SuppressWarnings("unused")
    public static HrmSportDataWithDataListFragment newInstance(int columnCount) {
        HrmSportDataWithDataListFragment fragment = new HrmSportDataWithDataListFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_COLUMN_COUNT, columnCount);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // getInt returns 0 when the key is absent, and onCreateView treats 0 like 1.
            mColumnCount = getArguments().getInt(ARG_COLUMN_COUNT);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_sport_data_list, container, false);
        view.setTag(getClass().getSimpleName());

        // The layout must contain the three test IDs, or the lookups inside return null and the
        // background calls fail.
        testDrawable(view);

        mAllViewHolder = new AllViewHolder(view);

        mHrmSensorsUiUtils = new HrmSensorsUiUtils(getContext());
        mHrmStartActivitiesUtils = new HrmStartActivitiesUtils(getContext());

        mAllViewHolder.ibtnSelectSessionType = (ImageButton) view.findViewById(R.id.ibtnSelectSessionType);
        // Opens the session-type selection screen through the helper created just above, so the
        // helper must be built before this listener can run.
        mAllViewHolder.ibtnSelectSessionType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mHrmStartActivitiesUtils.startTypeSessionSelectionActivity();
            }
        });

        mAllViewHolder.linearLayoutSessionActionTypeSelection =
                (LinearLayout) view.findViewById(R.id.linearLayoutSessionActionTypeSelection);

        // A count of one or less gives a vertical list; 3, for example, gives a grid of three
        // columns.
        if (mColumnCount <= 1) {
            mAllViewHolder.recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        } else {
            mAllViewHolder.recyclerView.setLayoutManager(new GridLayoutManager(getContext(), mColumnCount));
        }

        // The adapter starts with no list and shows zero rows until refreshSportData supplies one.
        mSportDataItemRecyclerViewAdapter = new SportDataItemRecyclerViewAdapter();
        mAllViewHolder.recyclerView.setAdapter(mSportDataItemRecyclerViewAdapter);

        return view;
    }

//This method needs for testing background with gradient. For testing it can be called in  onCreateView()
    private void testDrawable(View view) {
        // Each view gets a two-color left-to-right gradient with square corners. Each gradient
        // starts on the color the previous one ended on, so the colors run on from one view to the
        // next.
        View redLinearLayout = view.findViewById(R.id.linearLayoutTest);
        View greenGradientLinearLayout = view.findViewById(R.id.linearLayoutTest1);
        View blueGradientLinearLayout = view.findViewById(R.id.linearLayoutTest2);

        int[] gradientColors = new int[]{0xFF007F46, 0xFF0026FF};
        GradientDrawable gradientDrawable = new GradientDrawable(
                GradientDrawable.Orientation.LEFT_RIGHT, gradientColors);
        gradientDrawable.setCornerRadius(0f);
        redLinearLayout.setBackground(gradientDrawable);

        gradientColors = new int[]{0xFF0026FF, 0xFFFFD800};
        gradientDrawable = new GradientDrawable(
                GradientDrawable.Orientation.LEFT_RIGHT, gradientColors);
        gradientDrawable.setCornerRadius(0f);
        greenGradientLinearLayout.setBackground(gradientDrawable);

        gradientColors = new int[]{0xFFFFD800, 0xFFFF0000};
        gradientDrawable = new GradientDrawable(
                GradientDrawable.Orientation.LEFT_RIGHT, gradientColors);
        gradientDrawable.setCornerRadius(0f);
        blueGradientLinearLayout.setBackground(gradientDrawable);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rechecks the visibility on every resume, because the session type may have changed while
        // the fragment was paused.
        initViewVisibility();
    }

    /**
     * Removes the observers registered by this fragment, and the lifecycle links,
     * before the fragment itself is torn down.
     */
    @Override
    public void onDestroy() {
        // These two observers were registered with the fragment as owner, so removing them by
        // owner clears them.
        mHrmSessionViewModel.getSessionParamsLiveData().removeObservers(this);

        mServiceStatusesViewModel.getServicesStatusLiveData().removeObservers(this);

        // This observer was registered with the activity as owner, so it is removed by instance;
        // removing by this fragment would not match it.
        mSportDataListContainerViewModel.getWorkoutParamsLiveData().removeObserver(mSessionDataListContainerObserver);

        // Unlinks the three view models that the init methods added with addObserver.
        getLifecycle().removeObserver(mHrmSessionViewModel);
        getLifecycle().removeObserver(mServiceStatusesViewModel);
        getLifecycle().removeObserver(mSportDataListContainerViewModel);

        super.onDestroy();
    }

    @Override
    public void onPause() {
        if (getActivity() == null) return;

        super.onPause();
    }
}
