/*
 * Shows a workout route on a Google map: either the live track of the current recording or the
 * stored track of a session chosen elsewhere, plus a collapsible bottom sheet of session totals.
 * onCreateView reads a session id from the hosting activity's intent and picks the point source.
 * With an id, a presenter loads the points from the ObjectBox store once the map is ready; without
 * one, onActivityCreated subscribes to a smoothed-location LiveData. Both sources store their
 * points in mObLocationData and call hrmAddPathToMap_UIThread_New, which draws only when the map
 * and HrmLocationUtilsNew exist. The map lives in a SupportMapFragment added through the
 * activity's fragment manager and removed in onDestroyView; onStop saves camera and button state
 * to a view model, and restoreCameraPosition_New reads it back on the next onMapReady.
 */
package com.dalrono.whatsheartwithlivedata.activities.page_google_map_fragment;

import android.Manifest;
import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.location.Location;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.BottomSheetBehavior;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.UiSettings;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.dalrono.whatsheartwithlivedata.R;
import com.dalrono.whatsheartwithlivedata.activities.selected_session_cardio_and_map_activity.SessionInfoBottomSheetUiHolder;
import com.dalrono.whatsheartwithlivedata.live_data_sensor_data.GpsTotalTrackViewModel;
import com.dalrono.whatsheartwithlivedata.live_data_sensor_data.GpsTotalTrackViewModelFactory;
import com.dalrono.whatsheartwithlivedata.model_view_presenter.load_oblocation.IMvpLoadObLocationDataList;
import com.dalrono.whatsheartwithlivedata.model_view_presenter.load_oblocation.MvpLoadObLocationDataListPresenter;
import com.dalrono.whatsheartwithlivedata.model_view_presenter.load_total_info_for_one_session.IMvpLoadTotalInfoForOneSession;
import com.dalrono.whatsheartwithlivedata.model_view_presenter.load_total_info_for_one_session.IMvpLoadTotalInfoForOneSessionPresenter;
import com.dalrono.whatsheartwithlivedata.object_box_classes.ObHrmSession;
import com.dalrono.whatsheartwithlivedata.object_box_classes.ObHrmSessionPulseStatistics;
import com.dalrono.whatsheartwithlivedata.object_box_classes.ObHrmSessionTrackStatistics;
import com.dalrono.whatsheartwithlivedata.object_box_classes.ObLocationData;
import com.dalrono.whatsheartwithlivedata.object_box_classes.ObUserProfile;
import com.dalrono.whatsheartwithlivedata.object_box_classes.ObUserProfileRepository;
import com.dalrono.whatsheartwithlivedata.object_box_classes.ObjectBoxBaseApp;
import com.dalrono.whatsheartwithlivedata.services.hrm_location_service.SingleLocationViewModel;

import io.objectbox.BoxStore;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Listens to its own two map buttons through onClick and gets the map through onMapReady, which
 * runs after hrmAddMapFragment calls getMapAsync. mMap, mUiSettings, hrmLocationUtilsNew and
 * mHrmGoogleMapsButtonUtils are null until the first onMapReady, so methods check them before use.
 */
public class HrmGoogleMapsFragment extends Fragment implements View.OnClickListener, OnMapReadyCallback {

    /**
     * Tag under which hrmAddMapFragment adds the SupportMapFragment to the activity's fragment
     * manager.
     */
    private static final String MAP_FRAGMENT_TAG = "map";
    protected static final String logTag = "HrmGoogleMapsFragment";

    private IMvpLoadTotalInfoForOneSessionPresenter mMvpLoadTotalInfoForOneSessionPresenter;
    private IMvpLoadTotalInfoForOneSession.IMvpLoadTotalInfoForOneSessionView mMvpLoadTotalInfoForOneSessionView;
    private IMvpLoadObLocationDataList.IMvpLoadObLocationDataListView mIMvpLoadObLocationDataListView;
    private MvpLoadObLocationDataListPresenter mMvpLoadObLocationDataListPresenter;

    /**
     * Read in hrmResetCameraZoomForActiveSessionIfNeed to see whether a current session id above 0
     * is stored.
     */
    private SharedPreferences defaultSharedPreferences;

    private BoxStore mBoxStore;
    /**
     * Distance unit from the last stored user profile, or 0 when no profile exists; passed to
     * HrmLocationUtilsNew and to the bottom-sheet holder.
     */
    private int mDistanceUnit;

    private LatLng mPrev;
    private String mCoords;

    private boolean permissionGranted;

    private GoogleMap mMap;
    private Marker marker;
    private UiSettings mUiSettings;

    private View mNestedScrollView;

    private HrmLocationUtilsNew hrmLocationUtilsNew;

    private TextView tvCoords;
    private TextView tvLatitude;
    private TextView tvLongitude;
    private ImageButton ibtnShowWholeTrack;
    private ImageButton ibtnSetScrollGesturesEnabled;

    private HrmGoogleMapsButtonUtils mHrmGoogleMapsButtonUtils;

    private double mLastLatitude;
    private double mLastLongitude;
    /**
     * Whether the camera should fit the whole track. It is reset to false on each onCreateView,
     * flipped by the button, set to true by restoreCameraPosition_New and saved in onStop.
     */
    private boolean mShowWholeTrack;
    /**
     * Zoom captured when whole-track mode is switched on during an active session, so switching it
     * off can return to that zoom; it stays 0 until first captured.
     */
    private float mCameraZoomBeforeShowWholeTrack = 0;

    private SessionInfoBottomSheetUiHolder sessionInfoBottomSheetUiHolder;

    /**
     * True after hrmAddPathToMap_New managed to draw; set back to false whenever new live points
     * arrive or a new map becomes ready.
     */
    private boolean mTrackBuilded = false;
    private Bundle mBundle;

    /**
     * Non-null while a map fragment is added for this view; hrmAddMapFragment checks it so it adds
     * only one, and hrmRemoveMapFragment clears it.
     */
    private SupportMapFragment mapFragment;

    private GpsTotalTrackViewModel mGpsTotalTrackViewModel;
    /**
     * True when the intent carries no session id, so the live track view model supplies the
     * points; false means the presenter loads a stored session instead.
     */
    private boolean initTrackViewModel;
    private Observer<List<ObLocationData>> mObLocationDataListObserver;
    /**
     * Latest track points from either source; null until the first list arrives, and while null
     * hrmAddPathToMap_New draws nothing.
     */
    private List<ObLocationData> mObLocationData;

    private HrmGoogleMapCurrStateViewModel mHrmGoogleMapCurrStateViewModel;
    private Observer<HrmGoogleMapCurrState> mHrmGoogleMapCurrStateObserver;
    /**
     * Last value published by the shared map-state view model; read by restoreCameraPosition_New
     * and null until the first value arrives.
     */
    private HrmGoogleMapCurrState mHrmGoogleMapCurrState;

    private SingleLocationViewModel mSingleLocationViewModel;
    private Observer<ObLocationData> mLocationViewModelObserver;

    /**
     * Session chosen through the intent extra; 0 means none, and onResume then hides the bottom
     * sheet.
     */
    private long mSelectedSessionId;

    public LinearLayout layoutPulseMax;
    public LinearLayout layoutPulseMin;
    public LinearLayout layoutPulseAvg;

    private int flag;


    public HrmGoogleMapsFragment() {
        // Required empty public constructor
    }

    /**
     * Marks the instance as retained, so its fields outlive activity recreation; this is why
     * mapFragment is checked for null before another map fragment is added. The class name is
     * stored under "fragment_name".
     */
    public static HrmGoogleMapsFragment newInstance(int argument) {
        Bundle args = new Bundle();
        HrmGoogleMapsFragment fragment = new HrmGoogleMapsFragment();
        fragment.setRetainInstance(true);
        args.putString("fragment_name", HrmGoogleMapsFragment.class.getName());
        fragment.setArguments(args);
        return fragment;
    }


    /**
     * Ties the session-info panel to a BottomSheetBehavior that peeks 130 pixels and cannot be
     * hidden. The arrow points up while collapsed and down while expanded, and both the click
     * listener and the state callback keep it that way.
     */
    private void initBottomSheet(final View rootView) {
        mNestedScrollView = rootView.findViewById(R.id.nestedScrollView);

        final BottomSheetBehavior behavior = BottomSheetBehavior.from(mNestedScrollView);

        final ImageView upDownButton = (ImageView) rootView.findViewById(R.id.ivBottomSheetUpDown);

        upDownButton.setOnClickListener(new View.OnClickListener() {
             @Override
             public void onClick(View v) {
                 if (behavior.getState() == BottomSheetBehavior.STATE_EXPANDED) {
                     behavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                     setResourceForBottomSheetButton(upDownButton, true);
                 }
                 if (behavior.getState() == BottomSheetBehavior.STATE_COLLAPSED) {
                     behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                     setResourceForBottomSheetButton(upDownButton, false);
                 }
             }
        });

        // Starts with the up arrow, matching the collapsed state a bottom sheet has by default.
        setResourceForBottomSheetButton(upDownButton, true);

        behavior.setPeekHeight(130);
        behavior.setHideable(false);

        behavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {
                // The callback can fire after the fragment is detached, when there is no context
                // to load icons from.
                if (getContext() == null) {
                    return;
                }
                // Only the two settled states change the icon; dragging, settling and other states
                // leave it as it is.
                switch (newState) {
                    case BottomSheetBehavior.STATE_COLLAPSED:
                        setResourceForBottomSheetButton(upDownButton, true);
                        break;
                    case BottomSheetBehavior.STATE_EXPANDED:
                        setResourceForBottomSheetButton(upDownButton, false);
                        break;
                }
            }

            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {}
        });
    }

    /**
     * Subscribes to the smoothed live track for mSelectedSessionId. The view model is scoped to
     * the activity, so the factory and its session id are used only when no instance exists yet.
     * Each new list replaces mObLocationData and triggers a redraw. The observer is bound to the
     * activity's lifecycle, which is why onDestroyView removes it explicitly.
     */
    private void initGpsTotalTrackViewModel() {
        if (getActivity() == null) {
            return;
        }
        mObLocationDataListObserver = new Observer<List<ObLocationData>>() {
            @Override
            public void onChanged(@Nullable List<ObLocationData> locationDataList) {
                mObLocationData = locationDataList;
                Log.d("eventBus", "5) HrmGoogleMapsFragment - " + String.valueOf(Calendar.getInstance().getTimeInMillis()));
                // Marks the drawn track as stale before it is redrawn with the new list.
                mTrackBuilded = false;
                hrmAddPathToMap_UIThread_New();
            }
        };
        mGpsTotalTrackViewModel = ViewModelProviders.of(getActivity(), new GpsTotalTrackViewModelFactory(getActivity().getApplication(), mSelectedSessionId)).get(GpsTotalTrackViewModel.class);
        mGpsTotalTrackViewModel.getSmoothedLocationDataListLiveData().observe(getActivity(), mObLocationDataListObserver);
        // The view model is added as an observer of this fragment's lifecycle, so it receives the
        // fragment's lifecycle events.
        getLifecycle().addObserver(mGpsTotalTrackViewModel);
    }

    /**
     * Keeps mHrmGoogleMapCurrState in step with the activity-scoped map state, which onStop writes
     * through saveGoogleMapCurrState and onMapReady reads back.
     */
    private void initHrmGoogleMapCurrStateViewModel() {
        if (getActivity() == null) {
            return;
        }
        mHrmGoogleMapCurrStateViewModel = ViewModelProviders.of(getActivity()).get(HrmGoogleMapCurrStateViewModel.class);
        getLifecycle().addObserver(mHrmGoogleMapCurrStateViewModel);

        mHrmGoogleMapCurrStateObserver = new Observer<HrmGoogleMapCurrState>() {
            @Override
            public void onChanged(@Nullable HrmGoogleMapCurrState hrmGoogleMapCurrState) {
                mHrmGoogleMapCurrState = hrmGoogleMapCurrState;
            }
        };

        mHrmGoogleMapCurrStateViewModel.getSessionParamsLiveData().observe(getActivity(), mHrmGoogleMapCurrStateObserver);
    }

    private void initSingleLocationViewModel() {
        if (getActivity() == null) {
            return;
        }
        mLocationViewModelObserver = new Observer<ObLocationData>() {
            @Override
            public void onChanged(@Nullable ObLocationData obLocationData) {
                if (obLocationData == null) {
                    return;
                }
                // Example: latitude 55.1 and longitude 37.2 give "Latitude = 55.1" and "Longitude
                // = 37.2" on two lines; null values are skipped above.
                mCoords = "Latitude = " + obLocationData.getLatitude() + "\n" + "Longitude = " + obLocationData.getLongitude();
                tvCoords.setText(mCoords);
            }
        };

        mSingleLocationViewModel = ViewModelProviders.of(getActivity()).get(SingleLocationViewModel.class);
        mSingleLocationViewModel.getSingleLocationLiveData().observe(getActivity(), mLocationViewModelObserver);
        getLifecycle().addObserver(mSingleLocationViewModel);
    }


    /**
     * Runs after onCreateView, so initTrackViewModel already reflects the intent. The live track
     * is observed only when no session was selected, while map state and single location are
     * observed in both modes.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (initTrackViewModel) {
            initGpsTotalTrackViewModel();
        }
        initHrmGoogleMapCurrStateViewModel();
        initSingleLocationViewModel();
    }

    /**
     * Both buttons act only after onMapReady has created mHrmGoogleMapsButtonUtils. For the
     * whole-track button the order matters: the new mode is read back from the helper, the
     * active-session zoom is stored or restored, and only then is the camera fitted, so the stored
     * zoom is the one from before fitting.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnSetScrollGesturesEnabled:
                if (mHrmGoogleMapsButtonUtils != null) {
                    mHrmGoogleMapsButtonUtils.scrollGesturesButtonClickHandler(getContext(), mUiSettings);
                    mHrmGoogleMapsButtonUtils.setImageResourceForButton_ScrollGesturesEnabled(ibtnSetScrollGesturesEnabled, mUiSettings.isScrollGesturesEnabled());
                }
                break;
            case R.id.ibtnShowWholeTrack:
                if (mHrmGoogleMapsButtonUtils != null) {
                    mHrmGoogleMapsButtonUtils.showWholeTrackButtonClickHandler(ibtnShowWholeTrack);
                    mShowWholeTrack = mHrmGoogleMapsButtonUtils.isShowWholeTrack();
                    hrmResetCameraZoomForActiveSessionIfNeed();

                    hrmLocationUtilsNew.hrmZoomMapToWholeTrackForPolylineRaw(mShowWholeTrack);
                }
                break;
        }
    }

    /**
     * Runs once the SupportMapFragment delivers its map. It rebuilds the helpers for this map,
     * sets the button icons from the real UI settings, restores the saved camera and draws any
     * points already held. For a selected session it then starts loading the stored points, and
     * their callback draws again.
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {
        if (googleMap == null) {
            return;
        }

        // The new map carries no track yet, whatever was drawn on an earlier map.
        mTrackBuilded = false;

        Log.e("error", "start onMapReady()");
        mMap = googleMap;
        hrmCreateMapView();
        mMap.setIndoorEnabled(false);

        // A fresh helper bound to this map instance, replacing any helper bound to a map that
        // onDestroyView removed.
        hrmLocationUtilsNew = new HrmLocationUtilsNew(getActivity(), getContext(), mMap, mDistanceUnit);

        // Seeds the button helper with the current whole-track flag, which
        // restoreCameraPosition_New may then turn on.
        mHrmGoogleMapsButtonUtils = new HrmGoogleMapsButtonUtils(mShowWholeTrack);

        mUiSettings = hrmLocationUtilsNew.hrmInitMap(80, 80);

        mHrmGoogleMapsButtonUtils.setImageResourceForButton_ScrollGesturesEnabled(ibtnSetScrollGesturesEnabled, mUiSettings.isScrollGesturesEnabled());
        mHrmGoogleMapsButtonUtils.setImageResourceForButton_ShowWholeTrack(ibtnShowWholeTrack);

        // Needs mUiSettings and mHrmGoogleMapsButtonUtils, so it runs after both are assigned
        // above.
        restoreCameraPosition_New();

        hrmAddPathToMap_UIThread_New();

        mMap.setOnMapClickListener(new GoogleMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng point) {
            }
        });


        // The camera listeners only log the target; this one catches any exception thrown while
        // reading the position, so logging cannot break camera movement.
        mMap.setOnCameraMoveListener(new GoogleMap.OnCameraMoveListener() {
            @Override
            public void onCameraMove() {
                if (mMap == null) {
                    return;
                }
                try {
                    CameraPosition cameraPosition = mMap.getCameraPosition();
                    LatLng target = cameraPosition.target;

                    Log.d(logTag, "onCameraChange: " + target.latitude + "," + target.longitude);
                } catch (Exception e) {
                    Log.e("error", "from: mMap.setOnCameraMoveListener(...");
                    e.printStackTrace();
                }
            }
        });

        mMap.setOnCameraMoveStartedListener(new GoogleMap.OnCameraMoveStartedListener() {
            @Override
            public void onCameraMoveStarted(int reason) {
                if (mMap == null) {
                    return;
                }
                CameraPosition cameraPosition = mMap.getCameraPosition();
                LatLng target = cameraPosition.target;

                Log.d(logTag, "onCameraChange: " + target.latitude + "," + target.longitude);
            }
        });

        mMap.setOnMapLoadedCallback(new GoogleMap.OnMapLoadedCallback() {
            @Override
            public void onMapLoaded() {
            }
        });

        // a selected session's track is loaded from the database instead of the live view model
        if (!initTrackViewModel) {
            mMvpLoadObLocationDataListPresenter.loadObLocationDataList(mSelectedSessionId);
        }
    }

    /**
     * Pulse rows and the coordinates text start hidden. The pulse rows are shown again only if the
     * loaded session uses cardio data. hrmAddMapFragment adds the map only once per view,
     * because mapFragment is checked for null. The camera is always fitted to the whole track
     * here, whatever mShowWholeTrack holds.
     */
    @Override
    public void onResume() {
        super.onResume();

        tvCoords.setVisibility(View.GONE);
        setVisibiliry(false);

        if (mNestedScrollView != null) {
            // A session id of 0 means the live track, and for it the session-info sheet is not
            // shown.
            if (mSelectedSessionId == 0) {
                mNestedScrollView.setVisibility(View.GONE);
            } else {
                mNestedScrollView.setVisibility(View.VISIBLE);
            }
        }

        Log.e("mess", "start onResume()");

        try {
            hrmAddMapFragment();

            // Evaluated in the same try as adding the map, so an exception while adding the map
            // leaves permissionGranted at its earlier value.
            permissionGranted = new CheckPermissions(getActivity())
                    .isPermissionGranted(Manifest.permission.ACCESS_COARSE_LOCATION);
        } catch (Exception e) {
            Log.e("error", "from hrmAddMapFragment();");
            e.printStackTrace();
        }

        try {
            if (mMap != null) {
                hrmAddPathToMap_UIThread_New();
            }
        } catch (Exception e) {
            Log.e("error", "hrmAddPathToMap_UIThread_New()");
            e.printStackTrace();
        }

        try {
            if (mUiSettings != null) {
                mHrmGoogleMapsButtonUtils.setImageResourceForButton_ScrollGesturesEnabled(ibtnSetScrollGesturesEnabled, mUiSettings.isScrollGesturesEnabled());
                mHrmGoogleMapsButtonUtils.setImageResourceForButton_ShowWholeTrack(ibtnShowWholeTrack);
                if (hrmLocationUtilsNew != null) {
                    hrmLocationUtilsNew.hrmZoomMapToWholeTrackForPolylineRaw(true);
                }
            }
        } catch (Exception e) {
            Log.e("error", "mUiSettings != null");
            e.printStackTrace();
        }

        // Reloads the totals on every resume; the callback set up in onCreateView fills the sheet.
        mMvpLoadTotalInfoForOneSessionPresenter.loadTotalInfoForOneSessionById(mSelectedSessionId);
    }


    /**
     * Draws mObLocationData through the helper and reports whether it could. It returns false when
     * no points have arrived or no helper exists, and then a later call from new data or
     * onMapReady draws instead. Start and finish markers, then segment markers, are each removed
     * before being added again.
     */
    private boolean hrmAddPathToMap_New(boolean showWholeTrack) {
        if (mObLocationData != null && hrmLocationUtilsNew != null) {
            hrmLocationUtilsNew.setTrackPointList(mObLocationData);
            hrmLocationUtilsNew.addPolylineRaw(Color.BLUE, 6);

            // The zoom follows the flag passed by the caller, unlike onResume, which always fits
            // the whole track.
            hrmLocationUtilsNew.hrmZoomMapToWholeTrackForPolylineRaw(showWholeTrack);

            // работаем с marker'ами вначале и в конце
            hrmLocationUtilsNew.removeStartMarker();
            hrmLocationUtilsNew.removeFinishMarker();
            hrmLocationUtilsNew.addFinishMarker();
            hrmLocationUtilsNew.addStartMarker();

            // работаем с marker'ами на промежуточных точках
            hrmLocationUtilsNew.removeSegmentMarkers();
            hrmLocationUtilsNew.addSegmentMarkers();

            return true;
        }

        return false;
    }

    /**
     * Posts the drawing to the UI thread because it is called from a presenter callback as well as
     * from observers and lifecycle methods, and map objects must be changed on the main thread.
     * Exceptions while drawing are logged. With no activity or no map it returns at once and
     * leaves mTrackBuilded unchanged.
     */
    private void hrmAddPathToMap_UIThread_New() {
        if (getActivity() == null || mMap == null) {
            return;
        }
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    mTrackBuilded = hrmAddPathToMap_New(mShowWholeTrack);
                } catch (Exception e) {
                    Log.e("error", "from hrmAddPathToMap_UIThread_New()");
                    e.printStackTrace();
                }
            }
        });
    }


    @Override
    public void onPause() {
        Log.e("error", "start onPause()");
        super.onPause();
    }

    /**
     * Clears the drawn track, then saves state for the next onMapReady. With points, it saves the
     * last point's coordinates plus zoom, the whole-track flag and the scroll-gesture setting;
     * with an empty list, it uses the overload without coordinates. Nothing is saved if the state
     * view model, the points, the map or its settings are missing. Example: a track ending at
     * (10.0, 20.0) viewed at zoom 14 saves those three numbers.
     */
    @Override
    public void onStop() {
        Log.e("mess", "start onStop()");

        clearTrackOnMapAndMarkers();

        try {
            if (mHrmGoogleMapCurrStateViewModel != null && mObLocationData != null && mMap != null && mUiSettings != null) {
                if (mObLocationData.size() > 0) {
                    mHrmGoogleMapCurrStateViewModel.saveGoogleMapCurrState(mObLocationData.get(mObLocationData.size() - 1).getLatitude(), mObLocationData.get(mObLocationData.size() - 1).getLongitude(), mMap.getCameraPosition().zoom, mShowWholeTrack, mUiSettings.isScrollGesturesEnabled());
                } else {
                    mHrmGoogleMapCurrStateViewModel.saveGoogleMapCurrState(mMap.getCameraPosition().zoom, mShowWholeTrack, mUiSettings.isScrollGesturesEnabled());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("error", "from onStop()");
        }

        super.onStop();
    }

    /**
     * Removes markers and polyline through the helper; does nothing while no helper has been
     * created.
     */
    public void clearTrackOnMapAndMarkers() {
        if (hrmLocationUtilsNew != null) {
            hrmLocationUtilsNew.removeStartMarker();
            hrmLocationUtilsNew.removeFinishMarker();
            hrmLocationUtilsNew.removeSegmentMarkers();
            hrmLocationUtilsNew.clearTrackOnMap();
        }
    }


    /**
     * Releases the view-bound map. It clears the map and removes the map fragment, which nulls
     * mMap and mUiSettings so a later onCreateView adds a new one. It also drops the observers
     * onActivityCreated bound to the activity, since they would otherwise keep firing after this
     * view is gone.
     */
    @Override
    public void onDestroyView() {
        if (mMap != null) {
            mMap.clear();
        }

        hrmRemoveMapFragment();
        if (mGpsTotalTrackViewModel != null && mGpsTotalTrackViewModel.getSmoothedLocationDataListLiveData() != null) {
            mGpsTotalTrackViewModel.getSmoothedLocationDataListLiveData().removeObservers(getActivity());
            getLifecycle().removeObserver(mGpsTotalTrackViewModel);
        }
        if (mSingleLocationViewModel != null && mSingleLocationViewModel.getSingleLocationLiveData() != null) {
            mSingleLocationViewModel.getSingleLocationLiveData().removeObservers(getActivity());
            getLifecycle().removeObserver(mSingleLocationViewModel);
        }
        if (mHrmGoogleMapCurrStateViewModel != null && mHrmGoogleMapCurrStateViewModel.getSessionParamsLiveData() != null) {
            mHrmGoogleMapCurrStateViewModel.getSessionParamsLiveData().removeObservers(getActivity());
        }

        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Adds a new SupportMapFragment into R.id.contentForMap and requests its map, which arrives
     * later in onMapReady. When mapFragment is already set nothing happens, so the calls from
     * onCreateView and onResume add only one.
     */
    private void hrmAddMapFragment() {

        try {
            if (getActivity() == null) {
                return;
            }

            if (mapFragment == null) {
                mapFragment = SupportMapFragment.newInstance();
                FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                transaction.add(R.id.contentForMap, mapFragment, MAP_FRAGMENT_TAG);
                transaction.commit();
                mapFragment.getMapAsync(this);
                Log.e("error", "created new fragment!");
            }
        } catch (Exception e) {
            Log.e("error", "ERROR - NOT created new fragment!");
            e.printStackTrace();
        }
    }

    /**
     * Removes the map fragment with commitAllowingStateLoss, which does not throw when called
     * after the activity's state has been saved, as can happen during view teardown. It then drops
     * mapFragment, mMap and mUiSettings so the next view gets a fresh map.
     */
    private void hrmRemoveMapFragment() {
        if (getActivity() == null) {
            return;
        }

        try {
            FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
            if (transaction != null) {
                transaction.remove(mapFragment).commitAllowingStateLoss();
                mapFragment = null;
                mMap = null;
                mUiSettings = null;
                Log.e("error", "exit OK! from public void onDestroyView()");
            }
        } catch (Exception e) {
            Log.e("error", "can't remove fragment!!!");
            e.printStackTrace();
        }
    }
    /**
     * Sets the up arrow with the up color when up is true and the down arrow with the down color
     * otherwise; does nothing once detached.
     */
    private void setResourceForBottomSheetButton(ImageView imageView, boolean up) {
        if (getContext() == null) {
            return;
        }
        if (up) {
            imageView.setImageDrawable(getContext().getResources().getDrawable(R.drawable.ic_arrow_upward_holo_dark));
            imageView.setColorFilter(getContext().getResources().getColor(R.color.icon_color_bottom_sheet_up));
        } else {
            imageView.setImageDrawable(getContext().getResources().getDrawable(R.drawable.ic_arrow_downward_holo_dark));
            imageView.setColorFilter(getContext().getResources().getColor(R.color.icon_color_bottom_sheet_down));
        }
    }

    /**
     * Keeps the saved-state bundle and opens the default shared preferences that the
     * active-session zoom logic reads.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.e("error", "start onCreate()");
        mBundle = savedInstanceState;
        defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(getContext());
    }

    /**
     * Builds everything that does not need the map: the bottom sheet, the ObjectBox store, the
     * distance unit, the session choice from the intent, both presenters with their callbacks, and
     * the button views. It returns null when inflation fails or no activity is attached. The
     * application must be an ObjectBoxBaseApp, or the cast fails.
     */
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.e("error", "start onCreateView()");
        // Inflate the layout for this fragment
        View rootView;
        try {
            rootView = inflater.inflate(R.layout.fragment_hrm_google_maps_with_bottom_sheet, container, false);
            initBottomSheet(rootView);
        } catch (Exception e) {
            Log.e("error", "can't inflate fragment_hrm_google_maps!!");
            e.printStackTrace();
            return null;
        }
        if (rootView == null) {
            Log.e("error", "rootView == null !!");
            return null;
        }

        if (getActivity() == null) {
            Log.e("error", "getActivity() == null !!");
            return null;
        }
        if (getActivity() == null) {
            return null;
        }
        mBoxStore = ((ObjectBoxBaseApp) getActivity().getApplication()).getBoxStore();

        ObUserProfileRepository objUserProfileRepository = new ObUserProfileRepository(mBoxStore);
        ObUserProfile restoredObUserProfile = objUserProfileRepository.restoreLastUserProfile();
        if (restoredObUserProfile == null) {
            mDistanceUnit = 0;
        } else {
            mDistanceUnit = restoredObUserProfile.getUnitDistance();
        }

        sessionInfoBottomSheetUiHolder = new SessionInfoBottomSheetUiHolder(getContext().getResources(), mDistanceUnit);
        sessionInfoBottomSheetUiHolder.initViews(rootView);

        // An intent with the session extra selects stored-session mode, and a missing extra yields
        // session 0 and live mode. With no intent at all only the mode is set, and
        // mSelectedSessionId keeps its earlier value, which matters for a retained instance.
        Intent intent = getActivity().getIntent();
        if (intent != null) {
            if (intent.hasExtra("com.dalrono.WhatsHealth.EXTRA_HRM_SESSION_ID")) {
                mSelectedSessionId = intent.getLongExtra("com.dalrono.WhatsHealth.EXTRA_HRM_SESSION_ID", 0);
                initTrackViewModel = false;
            } else {
                mSelectedSessionId = 0;
                initTrackViewModel = true;
            }
        } else {
            initTrackViewModel = true;
        }

        // Callback for session totals. Pulse rows are shown only for sessions that used cardio
        // data, and a null session leaves them as onResume set them. The sheet holder receives the
        // three results as they come.
        mMvpLoadTotalInfoForOneSessionView = new IMvpLoadTotalInfoForOneSession.IMvpLoadTotalInfoForOneSessionView() {
            @Override
            public void preExecuteAction() {

            }

            @Override
            public void returnLoadTotalInfoForOneSession(ObHrmSession hrmSession, ObHrmSessionPulseStatistics hrmSessionPulseStatistics, ObHrmSessionTrackStatistics hrmSessionTrackStatistics) {

                if (hrmSession != null) {
                    if (hrmSession.isCardioDataUsed()) {
                        setVisibiliry(true);
                    } else {
                        setVisibiliry(false);
                    }
                }
                sessionInfoBottomSheetUiHolder.setSessionInfo(getContext(), hrmSession, hrmSessionPulseStatistics, hrmSessionTrackStatistics);
            }

            @Override
            public void postExecuteAction() {

            }
        };
        mMvpLoadTotalInfoForOneSessionPresenter = new IMvpLoadTotalInfoForOneSessionPresenter(mBoxStore, mMvpLoadTotalInfoForOneSessionView);

        // Callback for stored-session points: it replaces mObLocationData and redraws, and the
        // redraw is posted to the UI thread whatever thread calls this.
        mIMvpLoadObLocationDataListView = new IMvpLoadObLocationDataList.IMvpLoadObLocationDataListView() {
            @Override
            public void preExecuteAction() {

            }

            @Override
            public void returnObLocationDataList(List<ObLocationData> obLocationDataList) {
                mObLocationData = obLocationDataList;
                hrmAddPathToMap_UIThread_New();
            }

            @Override
            public void postExecuteAction() {

            }
        };

        mMvpLoadObLocationDataListPresenter = new MvpLoadObLocationDataListPresenter(mBoxStore, mIMvpLoadObLocationDataListView);

        try {
            // First attempt to add the map; once mapFragment is set, the later call in onResume
            // does nothing.
            hrmAddMapFragment();
        } catch (Exception e) {
            Log.e("error", "can't add map fragment!!");
            e.printStackTrace();
        }

        tvCoords = rootView.findViewById(R.id.tvCoords);

        ibtnSetScrollGesturesEnabled = rootView.findViewById(R.id.btnSetScrollGesturesEnabled);
        ibtnSetScrollGesturesEnabled.setOnClickListener(this);


        ibtnShowWholeTrack = rootView.findViewById(R.id.ibtnShowWholeTrack);
        ibtnShowWholeTrack.setOnClickListener(this);

        layoutPulseMax = rootView.findViewById(R.id.layoutPulseMax);
        layoutPulseMin = rootView.findViewById(R.id.layoutPulseMin);
        layoutPulseAvg = rootView.findViewById(R.id.layoutPulseAvg);

        // Each new view starts outside whole-track mode until onMapReady restores the saved state.
        mShowWholeTrack = false;

        // mMap is null on every new view because onDestroyView nulls it, so here this only
        // initializes the maps library.
        hrmCreateMapView();

        return rootView;
    }

    /**
     * Acts only for an active session, meaning a stored current session id above 0, and a ready
     * map. Switching whole-track on stores the current zoom; switching it off moves back to the
     * stored zoom. Example: at zoom 16, turning it on stores 16 and the track is then fitted, and
     * turning it off returns to zoom 16. Turning it off before any zoom was stored zooms to 0.
     */
    private void hrmResetCameraZoomForActiveSessionIfNeed() {
        try {
            if (mMap != null && defaultSharedPreferences.getLong("com.dalrono.whatsheart.PREF_DEFAULT_CURR_SESSION_ID", 0) > 0) {
                if (mShowWholeTrack) {
                    mCameraZoomBeforeShowWholeTrack = mMap.getCameraPosition().zoom;
                } else {
                    mMap.moveCamera(CameraUpdateFactory.zoomTo(mCameraZoomBeforeShowWholeTrack));
                }
            }
        } catch (Exception e) {
            Log.e("error", "from: hrmResetCameraZoomForActiveSessionIfNeed()");
            e.printStackTrace();
        }
    }


    /**
     * For ten random positions near the given point, builds marker options titled "Hello Maps 0"
     * to "Hello Maps 9" with hues by index of 210, 240, 180, 120, 300, 30, 0, 330, 270 and 60
     * degrees. At the last one it animates the camera to that position at zoom 15, which needs
     * mMap set.
     */
    private void createMarker(double latitude, double longitude) {

        for (int i = 0; i < 10; i++) {
            double[] pointAroundLatitudeLongitudeAlt = createRandLocation(latitude, longitude);

            LatLng randomLocation = new LatLng(pointAroundLatitudeLongitudeAlt[0], pointAroundLatitudeLongitudeAlt[1]);

            MarkerOptions markerOptions = new MarkerOptions();
            markerOptions.position(randomLocation);
            markerOptions.title("Hello Maps " + i);

            Log.e("Random", "> " + pointAroundLatitudeLongitudeAlt[0] + ", " + pointAroundLatitudeLongitudeAlt[1]);

            //this is custom marker
            if (i == 0) {
                markerOptions.icon(BitmapDescriptorFactory
                        .defaultMarker(210));
            }

            if (i == 1) {
                markerOptions.icon(BitmapDescriptorFactory
                        .defaultMarker(240));
            }

            if (i == 2) {
                markerOptions.icon(BitmapDescriptorFactory
                        .defaultMarker(180));
            }

            if (i == 3) {
                markerOptions.icon(BitmapDescriptorFactory
                        .defaultMarker(120));
            }

            if (i == 4) {
                markerOptions.icon(BitmapDescriptorFactory
                        .defaultMarker(300));
            }

            if (i == 5) {
                markerOptions.icon(BitmapDescriptorFactory
                        .defaultMarker(30));
            }

            if (i == 6) {
                markerOptions.icon(BitmapDescriptorFactory
                        .defaultMarker(0));
            }

            if (i == 7) {
                markerOptions.icon(BitmapDescriptorFactory
                        .defaultMarker(330));
            }

            if (i == 8) {
                markerOptions.icon(BitmapDescriptorFactory
                        .defaultMarker(270));
            }

            if (i == 9) {
                markerOptions.icon(BitmapDescriptorFactory
                        .defaultMarker(60));
            }

            if (i == 9) {
                CameraPosition cameraPosition = new CameraPosition.Builder().target(new LatLng(pointAroundLatitudeLongitudeAlt[0], pointAroundLatitudeLongitudeAlt[1])).zoom(15).build();
                mMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
            }
        }
    }

    /**
     * Returns a random point within 0.001 degrees of the input on each axis, plus an altitude from
     * 145 up to but not including 155. Example: Math.random() returning 0.75 gives up = 0.25, so
     * the latitude shifts by 0.25 / 500 = 0.0005.
     */
    private double[] createRandLocation(double lat, double lng) {
        double up = Math.random() - 0.5;
        double down = Math.random() - 0.5;
        double randomizeAlt = (Math.random() - 0.5) * 10 + 150;

        return new double[]{
                lat + up / 500,
                lng + down / 500,
                randomizeAlt
        };
    }

    /**
     * Animates the camera to a fixed coordinate at zoom 17 when a map exists.
     */
    private void doZoom() {
        if (mMap != null) {
            mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(18.52043, 73.856744), 17.0f));
        }
    }

    /**
     * Adds one marker titled "Marker" at latitude and longitude 0; mMap must be set.
     */
    private void setUpMap() {
        mMap.addMarker(new MarkerOptions().position(new LatLng(0, 0)).title("Marker"));
    }

    /**
     * Builds 100 random locations around the given point through createRandLocation, timestamped
     * one second apart from the current time. Example: the fifth location (i = 4) has time start +
     * 4000 ms.
     */
    private List<Location> hrmGetAllSessionLocationsFromDB_Test(double lat, double lng) {
        long startTime = Calendar.getInstance().getTimeInMillis();

        List<Location> locations = new ArrayList<>();
        for (int i = 0; i < 100; i++) {
            double[] coordinates = createRandLocation(lat, lng);

            Location location = new Location("");
            location.setLatitude(coordinates[0]);
            location.setLongitude(coordinates[1]);
            location.setTime(startTime + i * 1000);
            locations.add(location);
        }

        return locations;
    }

    /**
     * Initializes the maps library for the activity and logs any failure. When a map already
     * exists, it rebuilds the location helper and the button helper.
     */
    private void hrmCreateMapView() {
        if (getActivity() == null) {
            return;
        }
        try {
            MapsInitializer.initialize(getActivity());
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (mMap != null) {
            hrmLocationUtilsNew = new HrmLocationUtilsNew(getActivity(), getContext(), mMap, mDistanceUnit);
            mHrmGoogleMapsButtonUtils = new HrmGoogleMapsButtonUtils(mShowWholeTrack);
        }
    }


    /**
     * Applies the last saved map state once both the state and the map exist. It moves the camera
     * to the saved point and zoom, restores scroll gestures, and turns whole-track mode on with
     * matching button icons. With no saved state it does nothing and leaves the camera where the
     * map placed it.
     */
    private void restoreCameraPosition_New() {
        try {
            if (mHrmGoogleMapCurrState != null && mMap != null) {
                mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(mHrmGoogleMapCurrState.getLatitude(),
                        mHrmGoogleMapCurrState.getLongitude()), mHrmGoogleMapCurrState.getZoom()));

                if (mUiSettings != null) {
                    mUiSettings.setScrollGesturesEnabled(mHrmGoogleMapCurrState.isScrollGesturesEnabled());
                }

                if (mHrmGoogleMapsButtonUtils != null) {
                    mShowWholeTrack = true;
                    mHrmGoogleMapsButtonUtils.setShowWholeTrack(mShowWholeTrack);

                    mHrmGoogleMapsButtonUtils.setImageResourceForButton_ScrollGesturesEnabled(ibtnSetScrollGesturesEnabled, mUiSettings.isScrollGesturesEnabled());
                    mHrmGoogleMapsButtonUtils.setImageResourceForButton_ShowWholeTrack(ibtnShowWholeTrack);
                }
            }
        } catch (Exception e) {
            Log.e("error", "from: restoreCameraPosition_New()");
            e.printStackTrace();
        }

    }


    /**
     * Maps true to VISIBLE and false to GONE for the three pulse rows; GONE also removes them from
     * layout, so no empty space is left.
     */
    private void setVisibiliry(boolean vis){
        int visible = 0;
        if( vis ){
            visible = View.VISIBLE;
        }
        else{
            visible = View.GONE;
        }

        layoutPulseMax.setVisibility(visible);
        layoutPulseMin.setVisibility(visible);
        layoutPulseAvg.setVisibility(visible);
    }
}
