/*
 * Runs a service that asks the location client for continuous updates and can store a location
 * with the current session id and pulse value. onCreate reads default shared preferences and calls
 * initServices, which builds the pending intent, the client and the request. The platform runs
 * onCreate before onStartCommand, which calls the client's e() unless i() is true and returns
 * START_STICKY. When the client reports a connection through a(Bundle), updates are requested as a
 * broadcast and through a listener, and the LocationRecorder is created. onDestroy removes the
 * broadcast registration.
 */
package com.dalrono.whatsheart.services;

import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Bundle;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.n;
import com.google.android.gms.common.api.q;
import com.google.android.gms.common.api.r;
import com.google.android.gms.location.LocationRequest;
import com.dalrono.whatsheart.data.LocationRecorder;
import com.dalrono.whatsheart.helpers.HrmManager;

public class HrmBackgroundLocationService extends Service implements q, r {
    /**
     * The same binder object is returned from every onBind call.
     */
    private final IBinder binder = new LocalBinder(this);
    Context appContext;
    /***********************
     * S H A R E D
     * P R E F E R E N C E S
     ***********************/
    private SharedPreferences preferences;
    /**
     * Replaced with a fresh editor on each saveLocationAvailability call.
     */
    private SharedPreferences.Editor editor;
    /**
     * Stays null until a(Bundle) runs, so saveLocation must not be called before the client has
     * connected.
     */
    private LocationRecorder locationRecorder;
    /***********************
     * L O C A T I O N
     ***********************/
    private n apiClient;
    private LocationRequest locationRequest;
    boolean locationAvailable;
    private PendingIntent locationPendingIntent;
    /***********************
     * D A T A
     ***********************/
    private HrmManager hrmManager;

    private void saveLocation(Location location) {
        String msg = "Latitude = " + location.getLatitude()
                + "\nLongitude = " + location.getLongitude();

        Log.i("BLS", "+++++++++++++++++++++++++++++++++++++++++");
        Log.i("BLS", msg);
        Log.i("BLS", "+++++++++++++++++++++++++++++++++++++++++");

        // Both reads fall back to 0 when the key is missing, so a location with nothing stored is
        // recorded under session 0 with pulse 0.
        long sessionId = preferences.getLong("com.dalrono.whatsheart.PREF_DEFAULT_CURR_SESSION_ID", 0L);
        int currPulseValue = preferences.getInt("com.dalrono.whatsheart.PREF_DEFAULT_CURR_PULSE_VALUE", 0);
        locationRecorder.recordLocation(sessionId, location, currPulseValue);
    }

    private void broadcastLocationAvailability(boolean locationAvailable) {
        Intent i = new Intent("com.dalrono.whatsheart.ACTION_SEND_LOCATION_AVAILABILITY_STATUS");
        i.putExtra("com.dalrono.whatsheart.EXTRA_LOCATION_AVAILABILITY_STATUS", locationAvailable);
        sendBroadcast(i);
    }

    final void saveLocationAvailability(boolean availability) {
        editor = preferences.edit();
        editor.putBoolean("com.dalrono.whatsheart.PREF_DEFAULT_LOCATION_AVAILABILITY_STATUS", availability);
        // apply() commits to memory at once and writes to disk in the background, returning no
        // result.
        editor.apply();
    }
    /***********************
     * M E T H O D S
     ***********************/

    /***********************
     * I N I T I A L I Z A T I O N
     ***********************/
    private void initServices() {
        // All three must exist before onStartCommand connects the client, because a(Bundle) reads
        // both locationPendingIntent and locationRequest.
        createLocationPendingIntent();
        buildApiClient();
        createLocationRequest();
    }

    /***********************
     * L O C A T I O N
     ***********************/
    private void createLocationPendingIntent() {
        // Location updates are delivered as this broadcast.
        Intent locationIntent = new Intent("com.whatsheart.ACTION_SEND_LOCATION");
        // Limits the broadcast to receivers inside this app's package.
        locationIntent.setPackage(getPackageName());

        // With request code 1 and FLAG_UPDATE_CURRENT, an equal intent maps to the same
        // PendingIntent, so stopLocationUpdates removes the registration made by
        // startLocationUpdates.
        locationPendingIntent = PendingIntent.getBroadcast(this, 1, locationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    private int ensureApiConnected() {
        if (apiClient.i()) {
            // Client is already connected, there is no need to connect again.
            Log.i("BLS onStartCommand", "GoogleApiClient Connected");
        } else if (!apiClient.i() || !apiClient.j()) {
            Log.i("BLS onStartCommand", "GoogleApiClient not Connected");
            // The client is not connected yet; connect it.
            apiClient.e();
        }
        // Returned whichever branch ran, and passed straight back by onStartCommand.
        return START_STICKY;
    }

    private void requestInitialLocation() {
        // Either fine or coarse permission is enough; with neither, no request is made and nothing
        // is reported.
        if (android.support.v4.app.a.a(this, android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || android.support.v4.app.a.a(this, android.Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            // A second request using the same LocationRequest, delivered to a
            // LocationUpdateListener built on this service rather than to the pending intent.
            com.google.android.gms.location.i.b.a(apiClient, locationRequest, new LocationUpdateListener(this), null);
        }
    }

    /**
     * Builds a GoogleApiClient.
     */
    protected synchronized void buildApiClient() {
        Log.i("BLS", "Building GoogleApiClient");
        // This service is passed as both q and r, which ties its three a(...) overrides to the new
        // client.
        apiClient = new com.google.android.gms.common.api.o(this)
                .a((q) this)
                .a((com.google.android.gms.common.api.r) this)
                .a(com.google.android.gms.location.i.a)
                .b();
    }

    @Override
    public void a(int cause) {
        Log.i("BLS", "Connection suspended");
        // Calls e() again, the same call ensureApiConnected makes for a client that i() reports as
        // not connected.
        apiClient.e();
    }

    @Override
    public void a(Bundle bundle) {
        Log.i("BLS", "Connected to GoogleApiClient");
        // Updates are requested before locationRecorder exists, so locations that arrive in
        // between find it still null.
        startLocationUpdates();
        requestInitialLocation();

        locationRecorder = new LocationRecorder(getApplicationContext());
    }

    @Override
    public void a(ConnectionResult result) {
        // Only logs the code; no retry is made here, so the next start command is what calls e()
        // again.
        Log.i("BLS", "Connection failed: ConnectionResult.getErrorCode() = " + result.c());

    }

    /**
     * Sets up the location request with zero update intervals and priority 100.
     */
    protected void createLocationRequest() {
        Log.i("BLS", "hrmCreateLocationRequest()");

        locationRequest = new LocationRequest();

        locationRequest.a(0L);

        locationRequest.b(0L);

        locationRequest.a(100);
    }

    /**
     * Requests location updates delivered through the pending intent.
     */
    public void startLocationUpdates() {
        Log.i("BLS", "Started Location Updates");
        if (android.support.v4.app.a.a(this, android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || android.support.v4.app.a.a(this, android.Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            com.google.android.gms.location.i.b.a(apiClient, locationRequest, locationPendingIntent);
        }
    }

    /**
     * Removes location updates.
     */
    protected void stopLocationUpdates() {
        Log.i("BLS", "Stopped Location Updates");
        // Skips removal when the client was never built or i() reports false.
        if (apiClient != null) {
            if (apiClient.i()) {
                com.google.android.gms.location.i.b.a(apiClient, locationPendingIntent);
            }
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Log.i("BLS", "onCreate()");
        appContext = getApplicationContext();

        preferences = PreferenceManager.getDefaultSharedPreferences(appContext);

        hrmManager = new HrmManager(appContext);

        initServices();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Only the pending-intent registration is removed here.
        stopLocationUpdates();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);
        // Runs on every start, so a repeated start with a client that is already connected only
        // logs.
        return ensureApiConnected();
    }

}
