// Stand-in for the Google Maps GoogleMap (the Maps library is not here): an in-memory map keeping markers, polylines, camera and settings.
package com.google.android.gms.maps;

import android.view.View;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

public final class GoogleMap {

    public static final int MAP_TYPE_NONE = 0;
    public static final int MAP_TYPE_NORMAL = 1;
    public static final int MAP_TYPE_SATELLITE = 2;
    public static final int MAP_TYPE_TERRAIN = 3;
    public static final int MAP_TYPE_HYBRID = 4;

    private static final float MAX_ZOOM = 21f;

    private final SupportMapFragment fragment;
    private final UiSettings uiSettings = new UiSettings();
    final List<Marker> markers = new ArrayList<>();
    final List<Polyline> polylines = new ArrayList<>();
    CameraPosition camera = new CameraPosition.Builder().target(new LatLng(0, 0)).zoom(0).build();
    CameraUpdate lastCameraUpdate;
    int mapType = MAP_TYPE_NORMAL;
    boolean trafficEnabled;
    boolean buildingsEnabled = true;
    boolean indoorEnabled = true;
    boolean myLocationEnabled;
    final int[] padding = new int[4];
    /**
     * The four listeners are only stored and no code here calls them, whereas the library fires
     * them on taps, on camera moves and once the map has loaded.
     */
    OnMapClickListener onMapClickListener;
    OnCameraMoveListener onCameraMoveListener;
    OnCameraMoveStartedListener onCameraMoveStartedListener;
    OnMapLoadedCallback onMapLoadedCallback;

    GoogleMap(SupportMapFragment fragment) {
        this.fragment = fragment;
    }

    public interface OnMapClickListener {
        void onMapClick(LatLng point);
    }

    public interface OnCameraMoveListener {
        void onCameraMove();
    }

    public interface OnCameraMoveStartedListener {
        void onCameraMoveStarted(int reason);
    }

    public interface OnMapLoadedCallback {
        void onMapLoaded();
    }

    public void setMapType(int type) {
        mapType = type;
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public void setTrafficEnabled(boolean enabled) {
        trafficEnabled = enabled;
    }

    public void setBuildingsEnabled(boolean enabled) {
        buildingsEnabled = enabled;
    }

    public boolean setIndoorEnabled(boolean enabled) {
        indoorEnabled = enabled;
        return true;
    }

    public void setMyLocationEnabled(boolean enabled) {
        // Only stores the flag; the library throws SecurityException here when the app lacks
        // location permission.
        myLocationEnabled = enabled;
    }

    public void setPadding(int left, int top, int right, int bottom) {
        padding[0] = left;
        padding[1] = top;
        padding[2] = right;
        padding[3] = bottom;
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        onMapClickListener = listener;
    }

    public void setOnCameraMoveListener(OnCameraMoveListener listener) {
        onCameraMoveListener = listener;
    }

    public void setOnCameraMoveStartedListener(OnCameraMoveStartedListener listener) {
        onCameraMoveStartedListener = listener;
    }

    public void setOnMapLoadedCallback(OnMapLoadedCallback callback) {
        onMapLoadedCallback = callback;
    }

    public CameraPosition getCameraPosition() {
        return camera;
    }

    public void moveCamera(CameraUpdate update) {
        lastCameraUpdate = update;
        LatLng target = camera.target;
        float zoom = camera.zoom;
        if (update.bounds != null) {
            LatLngBounds b = update.bounds;
            target = new LatLng((b.southwest.latitude + b.northeast.latitude) / 2,
                    (b.southwest.longitude + b.northeast.longitude) / 2);
            zoom = zoomToFit(b, update.padding, zoom);
        }
        if (update.target != null) {
            target = update.target;
        }
        if (update.zoom != null) {
            // A zoom from the update is used as given, where the library clamps it to the map's
            // zoom range.
            zoom = update.zoom;
        }
        camera = new CameraPosition.Builder().target(target).zoom(zoom).build();
    }

    public void animateCamera(CameraUpdate update) {
        // Jumps at once, with no animation and no camera-move callbacks, unlike the library.
        moveCamera(update);
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options, markers);
        markers.add(marker);
        return marker;
    }

    public Polyline addPolyline(PolylineOptions options) {
        Polyline polyline = new Polyline(options, polylines);
        polylines.add(polyline);
        return polyline;
    }

    public void clear() {
        markers.clear();
        polylines.clear();
    }

    // Web-Mercator zoom that fits the bounds into the map view (256 dp tiles); keeps the old zoom before layout.
    private float zoomToFit(LatLngBounds b, int pad, float current) {
        View view = fragment.getView();
        // For a bounds update before layout the library throws IllegalStateException; this stub
        // goes on without it.
        if (view == null) {
            return current;
        }
        float density = view.getResources().getDisplayMetrics().density;
        double width = (view.getWidth() - 2.0 * pad) / density;
        double height = (view.getHeight() - 2.0 * pad) / density;
        if (width <= 0 || height <= 0) {
            return current;
        }
        double lngFraction = (b.northeast.longitude - b.southwest.longitude) / 360.0;
        double latFraction = (mercator(b.northeast.latitude) - mercator(b.southwest.latitude)) / (2 * Math.PI);
        double zoom = MAX_ZOOM;
        if (lngFraction > 0) {
            zoom = Math.min(zoom, log2(width / 256.0 / lngFraction));
        }
        if (latFraction > 0) {
            zoom = Math.min(zoom, log2(height / 256.0 / latFraction));
        }
        return (float) Math.max(0, zoom);
    }

    private static double mercator(double latitude) {
        double lat = Math.toRadians(Math.max(-85.0511, Math.min(85.0511, latitude)));
        return Math.log(Math.tan(Math.PI / 4 + lat / 2));
    }

    private static double log2(double x) {
        return Math.log(x) / Math.log(2);
    }
}
