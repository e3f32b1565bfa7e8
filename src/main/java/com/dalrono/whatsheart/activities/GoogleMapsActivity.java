/*
 * Shows a Google map in a SupportMapFragment: onCreate asks the fragment for the map
 * asynchronously, and onMapReady stores it, adds one titled marker at latitude -34, longitude 151
 * and centres the camera on it.
 */
package com.dalrono.whatsheart.activities;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.dalrono.whatsheart.R;

public class GoogleMapsActivity extends FragmentActivity implements OnMapReadyCallback {

    private GoogleMap map;

    @Override
    public void onMapReady(GoogleMap googleMap) {
        // The field is set only here, so it stays null until the map callback has run.
        map = googleMap;

        /* добавление маркера с пояснительной надглисью */
        LatLng sydney = new LatLng(-34, 151);
        map.addMarker(new MarkerOptions().position(sydney).title("Marker in Sydney"));

        /* центрировать на маркере */
        map.moveCamera(CameraUpdateFactory.newLatLng(sydney));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_google_maps);

        // Obtain the SupportMapFragment and get notified when the map is ready to be used.
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.workoutMapView);
        // Registers this activity as the callback; onMapReady runs later, once the map is ready.
        mapFragment.getMapAsync(this);

    }
}
