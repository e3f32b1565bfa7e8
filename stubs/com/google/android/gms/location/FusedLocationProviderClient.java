// Stand-in for Google Play services location (the Play services app is not here): hands on to Android's LocationManager with the GPS provider.
package com.google.android.gms.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class FusedLocationProviderClient {

    private final LocationManager locationManager;
    private final Map<LocationCallback, GpsListener> listeners = new HashMap<>();

    FusedLocationProviderClient(Context context) {
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    public Task<Location> getLastLocation() {
        // Gives only the GPS provider's cached fix, which may be null, in a task that is already
        // complete, unlike the library's asynchronous fused fix.
        return Tasks.forResult(locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER));
    }

    public Task<Void> requestLocationUpdates(LocationRequest request, LocationCallback callback, Looper looper) {
        removeLocationUpdates(callback);
        Looper target = looper != null ? looper : Looper.getMainLooper();
        final GpsListener listener = new GpsListener(callback);
        // Only the interval reaches LocationManager; the request's priority and fastest interval
        // are ignored in this stub, unlike the library, which uses both.
        locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, request.interval, 0f, listener, target);
        listeners.put(callback, listener);
        new Handler(target).post(new Runnable() {
            @Override
            public void run() {
                if (listener.active && listener.lastAvailability == null) {
                    listener.deliverAvailability(locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER));
                }
            }
        });
        return Tasks.forResult(null);
    }

    public Task<Void> removeLocationUpdates(LocationCallback callback) {
        GpsListener listener = listeners.remove(callback);
        if (listener != null) {
            listener.active = false;
            locationManager.removeUpdates(listener);
        }
        return Tasks.forResult(null);
    }

    private static final class GpsListener implements LocationListener {

        private final LocationCallback callback;
        boolean active = true;
        Boolean lastAvailability;

        GpsListener(LocationCallback callback) {
            this.callback = callback;
        }

        void deliverAvailability(boolean available) {
            lastAvailability = available;
            callback.onLocationAvailability(new LocationAvailability(available));
        }

        @Override
        public void onLocationChanged(Location location) {
            if (!active) {
                return;
            }
            // A fix means location is available, even if the last report said otherwise.
            if (lastAvailability == null || !lastAvailability) {
                deliverAvailability(true);
            }
            callback.onLocationResult(new LocationResult(Collections.singletonList(location)));
        }

        @Override
        public void onProviderEnabled(String provider) {
            if (active) {
                deliverAvailability(true);
            }
        }

        @Override
        public void onProviderDisabled(String provider) {
            if (active) {
                deliverAvailability(false);
            }
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }
    }
}
