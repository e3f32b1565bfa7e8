/*
 * Runs as an unbound, sticky Android service that asks the fused location provider for
 * high-accuracy fixes about once per second and turns each accepted fix into a stored
 * ObLocationData row tied to the current session. onCreate registers on EventBus, opens the
 * ObjectBox boxes and builds the client, request and callback; onStartCommand then starts updates,
 * so that setup has to happen first. Real fixes from the location callback and synthetic fixes
 * from the test event both go through postLocationDataMessageEvent. That method saves and
 * republishes a row only while a session with an id of 1 or more has arrived through
 * NewSessionMessageEvent. Availability changes go out both as a broadcast Intent and as an
 * EventBus event.
 */
package com.dalrono.whatsheartwithlivedata.services.hrm_location_service;

import android.Manifest;
import android.app.Service;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.IBinder;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.util.Log;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationAvailability;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.dalrono.whatsheartwithlivedata.object_box_classes.ObHrmSession;
import com.dalrono.whatsheartwithlivedata.object_box_classes.ObLocationData;
import com.dalrono.whatsheartwithlivedata.object_box_classes.ObLocationDataUtils;
import com.dalrono.whatsheartwithlivedata.object_box_classes.ObUserProfile;
import com.dalrono.whatsheartwithlivedata.object_box_classes.ObUserProfileRepository;
import com.dalrono.whatsheartwithlivedata.object_box_classes.ObjectBoxBaseApp;
import com.dalrono.whatsheartwithlivedata.objectbox_message_events.NewSessionMessageEvent;
import com.dalrono.whatsheartwithlivedata.objectbox_message_events.ObLocationDataMessageEvent;
import com.dalrono.whatsheartwithlivedata.objectbox_message_events.TestLocationMessageEvent;
import com.dalrono.whatsheartwithlivedata.stastistics_track.TrackStatisticsHandler;

import io.objectbox.Box;
import io.objectbox.BoxStore;

import java.util.Calendar;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HrmBackgroundLocationService extends Service {

    protected static final String TAG = HrmBackgroundLocationService.class.getSimpleName();

    private FusedLocationProviderClient mFusedLocationClient;
    private LocationCallback mLocationCallback;
    private LocationRequest locationRequest;
    /**
     * Filled later by getLastLocation once the provider returns a non-null last known fix; stays
     * null until then.
     */
    private Location lastLocation;

    private long mLastTimeMapRefreshingInMills = 0;
    private long mNewTimeMapRefreshingInMills = 0;

    /**
     * Latest value reported by onLocationAvailability; it starts false, so onLocationResult drops
     * every fix until the provider has reported availability at least once.
     */
    private boolean mLocationAvailabilityStatus;

    private Box<ObLocationData> mObLocationDataBox;
    private ObLocationDataUtils obLocationDataUtils;
    private TrackStatisticsHandler mTrackStatisticsHandler;
    private ObUserProfileRepository mObUserProfileRepository;

    /**
     * Receivers of this action find the boolean availability under
     * EXTRA_LOCATION_AVAILABILITY_STATUS.
     */
    public static final String ACTION_SEND_LOCATION_AVAILABILITY_STATUS =
            "com.dalrono.whatsheart.ACTION_SEND_LOCATION_AVAILABILITY_STATUS";
    public static final String EXTRA_LOCATION_AVAILABILITY_STATUS =
            "com.dalrono.whatsheart.EXTRA_LOCATION_AVAILABILITY_STATUS";

    /**
     * Set or cleared on the main thread by onNewSessionEventHandler; while it is null or its id is
     * below 1, no fix is stored.
     */
    private ObHrmSession mCurrentSession;

    /**
     * Checks ACCESS_COARSE_LOCATION only; fine location is not consulted here.
     */
    private boolean checkPermissions() {
        return PackageManager.PERMISSION_GRANTED == ActivityCompat.checkSelfPermission(getApplicationContext(),
                Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    /**
     * The result arrives later in the completion listener, so lastLocation is not yet set when
     * this returns. A failed task or a null result (no fix known yet) is only logged. Relies on
     * mFusedLocationClient having been created in setupFusedLocationClient.
     */
    private void getLastLocation() {
        mFusedLocationClient.getLastLocation()
                .addOnCompleteListener(new OnCompleteListener<Location>() {
                    @Override
                    public void onComplete(@NonNull Task<Location> task) {
                        if (task.isSuccessful() && task.getResult() != null) {
                            lastLocation = task.getResult();
                        } else {
                            Log.w(TAG, "getLastLocation:exception", task.getException());
                        }
                    }
                });
    }

    /**
     * Sends the flag as an implicit broadcast, so any receiver registered for
     * ACTION_SEND_LOCATION_AVAILABILITY_STATUS gets it.
     */
    private void hrmSendLocationAvailabilityStatus(boolean statusIsAvailable) {
        Intent intentSendLocationAvailabilityStatus = new Intent(ACTION_SEND_LOCATION_AVAILABILITY_STATUS);
        intentSendLocationAvailabilityStatus.putExtra(EXTRA_LOCATION_AVAILABILITY_STATUS, statusIsAvailable);
        sendBroadcast(intentSendLocationAvailabilityStatus);
    }

    /**
     * The client is created before the permission check, so mFusedLocationClient is set even
     * without permission, and stopLocationUpdates can call it. With neither fine nor coarse
     * permission granted, it returns before asking for the last location.
     */
    private void setupFusedLocationClient() {
        mFusedLocationClient = LocationServices.getFusedLocationProviderClient(getApplicationContext());
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        mFusedLocationClient.getLastLocation()
                .addOnSuccessListener(new OnSuccessListener<Location>() {
                    @Override
                    public void onSuccess(Location location) {
                    }
                });
    }

    /**
     * With the null looper passed in startLocationUpdates, the fused client calls these methods on
     * the looper of the thread that requested updates, which here is the thread running
     * onStartCommand.
     */
    private void setupLocationCallback() {
        mLocationCallback = new LocationCallback() {
            @Override
            public void onLocationAvailability(LocationAvailability locationAvailability) {
                super.onLocationAvailability(locationAvailability);
                // Kept in a field so onLocationResult can gate later fixes on the most recent
                // availability report.
                mLocationAvailabilityStatus = locationAvailability.isLocationAvailable();
                if (mLocationAvailabilityStatus) {
                    Log.i(TAG, "isLocationAvailable() - YES YES YES YES");
                } else {
                    Log.i(TAG, "isLocationAvailable() - NO NO NO NO NO");
                }
                // Published twice: once as a broadcast for Intent receivers, and once as an
                // EventBus event whose location time stays 0.
                hrmSendLocationAvailabilityStatus(mLocationAvailabilityStatus);

                LocationAvailabilityMessageEventFromLocationService locationAvailabilityMessageEvent =
                        new LocationAvailabilityMessageEventFromLocationService();
                locationAvailabilityMessageEvent.setLocationAvailable(mLocationAvailabilityStatus);
                EventBus.getDefault().post(locationAvailabilityMessageEvent);
            }

            @Override
            public void onLocationResult(LocationResult locationResult) {
                for (Location location : locationResult.getLocations()) {
                }

                Log.i(TAG, "onLocationResult - result exists!");

                // Only the newest fix of the batch is used, so a batch of three fixes yields one
                // stored row.
                Location currentLocation = locationResult.getLastLocation();
                if (currentLocation == null) {
                    return;
                }

                // Fixes that arrive while the last availability report was false, or before any
                // report, are dropped.
                if (mLocationAvailabilityStatus) {

                    Log.d("eventBus", "===================================================================");

                    Log.d("eventBus", "1) HrmBackgroundLocationService - " + String.valueOf( Calendar.getInstance().getTimeInMillis()));
                    ObLocationDataMessageEvent obLocationDataMessageEvent = new ObLocationDataMessageEvent();
                    obLocationDataMessageEvent.setLocation(currentLocation);
                    postLocationDataMessageEvent(obLocationDataMessageEvent);

                    // A second availability event that also carries the fix time in ms from
                    // Location.getTime, so subscribers can tell how fresh the last fix is.
                    LocationAvailabilityMessageEventFromLocationService locationAvailabilityMessageEvent =
                            new LocationAvailabilityMessageEventFromLocationService();
                    locationAvailabilityMessageEvent.setLocationAvailable(true);
                    locationAvailabilityMessageEvent.setLocationTime( currentLocation.getTime());
                    EventBus.getDefault().post(locationAvailabilityMessageEvent);

                }
            }
        };
    }

    /**
     * Asks for a fix about every 1000 ms, accepts fixes as often as every 500 ms, and uses
     * high-accuracy priority.
     */
    private void setupLocationRequest() {
        locationRequest = LocationRequest.create();
        locationRequest.setInterval(1000);
        locationRequest.setFastestInterval(500);
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
    }

    /**
     * Runs the three steps in this order. An exception in one step skips the steps after it and is
     * only printed, so locationRequest or mLocationCallback can stay null.
     */
    private void setupService() {
        try {
            setupFusedLocationClient();
            setupLocationRequest();
            setupLocationCallback();
        } catch (SecurityException securityException) {
            securityException.printStackTrace();
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    private void startLocationPermissionRequest() {
    }

    /**
     * Uses mFusedLocationClient, locationRequest and mLocationCallback, so setupService must have
     * run first. Without fine or coarse permission it returns and no updates start. Because each
     * onStartCommand calls it again with the same callback, the fused API replaces the earlier
     * request rather than adding another.
     */
    private void startLocationUpdates() {
        if (ActivityCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.ACCESS_COARSE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        mFusedLocationClient.requestLocationUpdates(locationRequest, mLocationCallback, null /* Looper */);
    }

    /**
     * Unregisters the callback that startLocationUpdates registered; onDestroy calls it.
     */
    private void stopLocationUpdates() {
        mFusedLocationClient.removeLocationUpdates(mLocationCallback);
    }

    /**
     * Returning null means the service can only be started, not bound.
     */
    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Registers on EventBus before setup, so session and test events posted after creation reach
     * the handlers. The application object must be an ObjectBoxBaseApp, or the cast throws.
     */
    @Override
    public void onCreate() {
        super.onCreate();

        EventBus.getDefault().register(this);
        Log.i(TAG, "event onCreate()");

        BoxStore boxStore = ((ObjectBoxBaseApp) getApplication()).getBoxStore();
        obLocationDataUtils = new ObLocationDataUtils();
        mObLocationDataBox = boxStore.boxFor(ObLocationData.class);
        mTrackStatisticsHandler = new TrackStatisticsHandler(boxStore);
        mObUserProfileRepository = new ObUserProfileRepository(boxStore);

        setupService();
    }

    @Override
    public void onDestroy() {
        // Stops updates before unregistering from EventBus, in the reverse order of onCreate.
        stopLocationUpdates();
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Replaces the current session. A null event clears it, and fixes are not stored again until
     * another session arrives.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNewSessionEventHandler(NewSessionMessageEvent newSessionMessageEvent) {
        mCurrentSession = null;
        if (newSessionMessageEvent != null) mCurrentSession = newSessionMessageEvent.getObHrmSession();
    }

    /**
     * Runs on each startService call. START_STICKY asks the system to recreate the service after
     * it is killed, possibly with a null intent; this method does not read the intent.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        super.onStartCommand(intent, flags, startId);

        Log.i(TAG, "event onStartCommand()");

        // This last-known fetch is gated on coarse permission only, while startLocationUpdates
        // does its own fine-or-coarse check.
        if (checkPermissions()) {
            getLastLocation();
        }

        startLocationUpdates();

        Log.d("TestSrv", "HrmBackgroundLocationService");
        return START_STICKY;
    }

    /**
     * Turns test ObLocationData into a synthetic Location so it takes the same storage path as a
     * real fix. Does nothing if the event, its data or the current session is null.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTestLocationMessageEventHandler(TestLocationMessageEvent testLocationMessageEvent) {

        ObLocationData rezObLocationData = null;

        if (testLocationMessageEvent != null && testLocationMessageEvent.getObLocationData() != null)
            rezObLocationData = testLocationMessageEvent.getObLocationData();

        if (rezObLocationData != null) {

            if (mCurrentSession != null) {
                // Tags the incoming test object with the session id; postLocationDataMessageEvent
                // sets the id again on the row it builds from the Location.
                rezObLocationData.setSessionId(mCurrentSession.getSessionId());

                ObLocationDataMessageEvent locationDataEvent = new ObLocationDataMessageEvent();

                Location mockLocation = new Location("dummyprovider");

                mockLocation.setLatitude(rezObLocationData.getLatitude());
                mockLocation.setLongitude(rezObLocationData.getLongitude());
                // Setting a speed makes hasSpeed() true, so each test fix also triggers the track
                // statistics call in postLocationDataMessageEvent.
                mockLocation.setSpeed(1);
                mockLocation.setTime(rezObLocationData.getLocationTime());

                locationDataEvent.setLocation(mockLocation);

                postLocationDataMessageEvent(locationDataEvent);
            }

        }
    }

    /**
     * A fix is stored only while mCurrentSession has an id of 1 or more; otherwise the event is
     * dropped. The row is built from the Location, tagged with the session id, saved into the
     * ObLocationData box and then posted on EventBus as the ObLocationData itself, where
     * subscribers such as LocationHandlerLiveData receive it.
     */
    public void postLocationDataMessageEvent(@NonNull ObLocationDataMessageEvent locationDataEvent) {

        if (mCurrentSession != null && mCurrentSession.getSessionId() >= 1) {

            ObLocationData fillObLocationData = obLocationDataUtils.fillObLocationData(locationDataEvent.getLocation());
            fillObLocationData.setSessionId(mCurrentSession.getSessionId());

            // Saved before posting, so the row is already in the box when subscribers get the
            // event.
            mObLocationDataBox.put(fillObLocationData);

            Log.w("qqq", "16");

            EventBus.getDefault().post(fillObLocationData);

            Log.d("eventBus", "2) HrmAllSensorDataHandlerService - " + String.valueOf( Calendar.getInstance().getTimeInMillis()));

            // A fix without a speed value is stored but does not lead to a statistics call.
            if (mCurrentSession.getSessionId() > 0 && locationDataEvent.getLocation().hasSpeed()) {
                ObUserProfile lastUserProfileObUserProfile = mObUserProfileRepository.restoreLastUserProfile();

                // For each fix with speed, passes the last saved user profile, the session start
                // time and the session id to the track statistics handler.
                mTrackStatisticsHandler.buildTrackStatisticsAsyncTask(
                        lastUserProfileObUserProfile,
                        mCurrentSession.getSessionStartTime(),
                        mCurrentSession.getSessionId(),
                        true);
            }
        }
    }

}
