/*
 * Draws one recorded track from ObjectBox location records on a GoogleMap and manages the camera
 * and overlays around it. setTrackPointList stores the records and turns them into polyline
 * options plus start and finish locations. addPolylineRaw, the marker methods and
 * hrmZoomMapToWholeTrackForPolylineRaw then read that shared state, so they need setTrackPointList
 * to have been called first. hrmInitMap separately sets map type, UI controls and the my-location
 * layer, and restores the camera from a stored HrmGoogleMapCurrState record.
 */
package com.dalrono.whatsheartwithlivedata.activities.page_google_map_fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.support.v4.app.ActivityCompat;
import android.util.Log;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.UiSettings;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;
import com.dalrono.whatsheartwithlivedata.R;
import com.dalrono.whatsheartwithlivedata.object_box_classes.ObLocationData;
import com.dalrono.whatsheartwithlivedata.object_box_classes.ObjectBoxBaseApp;

import io.objectbox.Box;
import io.objectbox.BoxStore;
import io.objectbox.query.Query;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class HrmLocationUtilsNew {

    /**
     * Count of converted locations from the last getPolylineOptionsRaw_New call; it is written
     * there and not read anywhere in this class.
     */
    private int mSessionLocationSize;

    private Context mContext;
    private Activity mActivity;

    private boolean permissionGranted;

    /**
     * First and last points of the current track, or null when the track is empty; addStartMarker
     * and addFinishMarker draw nothing while these are null.
     */
    private Location startLocationRaw = null;
    private Location finishLocationRaw = null;

    private Marker mStartMarker;
    private Marker mFinishMarker;
    private Polyline mPolyline;
    /**
     * Holds the track points in record order, unchanged, and is reused by addPolylineRaw and the
     * zoom method.
     */
    private PolylineOptions mPolylineOptionsSmoothed;

    /**
     * Segment markers currently on the map, kept so removeSegmentMarkers can take them off again.
     */
    private List<Marker> mSegmentMarkerList;
    private int mDistanceUnit;

    private GoogleMap mMap;
    /**
     * Track records set by setTrackPointList; null until then, so the methods that iterate it
     * throw before the first call.
     */
    private List<ObLocationData> mObLocationData;

    private BoxStore mBoxStore;

    public HrmLocationUtilsNew(Activity activity, Context context, GoogleMap googleMap, int distanceUnit) {
        this.mActivity = activity;
        this.mContext = context;
        mMap = googleMap;
        mBoxStore = ((ObjectBoxBaseApp) mActivity.getApplication()).getBoxStore();
        mSegmentMarkerList = new ArrayList<>();
        mDistanceUnit = distanceUnit;

    }

    /**
     * Decodes the resource and scales it to 20 by 34 pixels. If decoding yields null,
     * createScaledBitmap throws, the catch logs it, and null is returned.
     */
    private Bitmap buildIconByResid(int id) {
        Bitmap icon = null;
        try {
            BitmapFactory.Options opts = new BitmapFactory.Options();
            opts.inPreferQualityOverSpeed = true;
            icon = BitmapFactory.decodeResource(mContext.getResources(), id, opts);
            icon = Bitmap.createScaledBitmap(icon, 20, 34, true);
        } catch (Exception e) {
            Log.e("error", "+++++++ from buildIconByResid(int resid)");
            e.printStackTrace();
        }
        return icon;
    }

    /**
     * Maps codes 0 to 4 onto NONE, NORMAL, SATELLITE, TERRAIN and HYBRID. Any other code, or a
     * null map, leaves the map type as it is.
     */
    private void changeMapMode(int mapMode) {

        if (mMap != null) {

            switch (mapMode) {
                case 0:
                    mMap.setMapType(GoogleMap.MAP_TYPE_NONE);
                    break;
                case 1:
                    mMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
                    break;
                case 2:
                    mMap.setMapType(GoogleMap.MAP_TYPE_SATELLITE);
                    break;
                case 3:
                    mMap.setMapType(GoogleMap.MAP_TYPE_TERRAIN);
                    break;
                case 4:
                    mMap.setMapType(GoogleMap.MAP_TYPE_HYBRID);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Sets the drawable's bounds to its intrinsic size by drawing it onto a new ARGB_8888 bitmap
     * of that size, then returns the drawable rather than the bitmap.
     */
    @SuppressWarnings("deprecation")
    private Drawable correctBitmapByLia(int iDrawable) {

        Drawable drawable = mContext.getResources().getDrawable(iDrawable);

        Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(),
                drawable.getIntrinsicHeight(),
                Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(bitmap);

        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);

        return drawable;
    }


    /**
     * Sum of squared coordinate differences from the point at index variant to every point in the
     * list, its own zero included. Example: for (0,0), (1,0) and (0,2) with variant 0 it gives 0 +
     * 1 + 4 = 5.
     */
    private double getDistSumm(int variant, List<LatLng> latLngList) {
        double distSumm = 0.0;
        for (int j = 0; j < latLngList.size(); j++) {
            distSumm += Math.pow(latLngList.get(variant).latitude - latLngList.get(j).latitude, 2) +
                    Math.pow(latLngList.get(variant).longitude - latLngList.get(j).longitude, 2);

        }

        return distSumm;
    }

    /**
     * Returns the first stored map state record, or null if none exists. The query is closed in
     * finally so it is released even when findFirst throws.
     */
    private HrmGoogleMapCurrState getHrmGoogleMapCurrState() {

        final Box<HrmGoogleMapCurrState> box = mBoxStore.boxFor(HrmGoogleMapCurrState.class);

        Query<HrmGoogleMapCurrState> query = box.query().build();
        try {
            return query.findFirst();
        } finally {
            query.close();
        }
    }

    /**
     * Fits the camera to the bounding box of all points, with 48 pixels of padding. Example:
     * points (1,2) and (3,1) give north-east (3,2) and south-west (1,1).
     */
    private void hrmZoomMapToWholeTrack(PolylineOptions polylineOptions) {

        Double maxLat = null, minLat = null, maxLon = null, minLon = null;

        boolean flagAtLeastOneCoordinateHaveBeenSet = false;

        if (polylineOptions != null && polylineOptions.getPoints() != null) {
            for (LatLng p : polylineOptions.getPoints()) {
                maxLat = maxLat != null ? Math.max(p.latitude, maxLat) : p.latitude;
                minLat = minLat != null ? Math.min(p.latitude, minLat) : p.latitude;

                maxLon = maxLon != null ? Math.max(p.longitude, maxLon) : p.longitude;
                minLon = minLon != null ? Math.min(p.longitude, minLon) : p.longitude;

                flagAtLeastOneCoordinateHaveBeenSet = true;
            }
        }

        try {
            if (flagAtLeastOneCoordinateHaveBeenSet) {

                // Strict inequalities mean a single point, or a track with constant latitude or
                // longitude, leaves the camera unchanged.
                if (maxLat > minLat && maxLon > minLon) {

                    LatLngBounds.Builder builder = new LatLngBounds.Builder();
                    builder.include(new LatLng(maxLat, maxLon)); //NorthEast
                    builder.include(new LatLng(minLat, minLon)); //SouthWest

                    if (mMap != null) {
                        mMap.moveCamera(CameraUpdateFactory.newLatLngBounds(builder.build(), 48));
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("error", "Error from: mMap.moveCamera(CameraUpdateFactory.newLatLngBounds(builder.build(), 48));");
        }
    }

    /**
     * Zooms only when asked, and uses the options built from the current track; nothing happens
     * while those are null.
     */
    public void hrmZoomMapToWholeTrackForPolylineRaw(boolean flagZoomToWholeTrack) {

        if (flagZoomToWholeTrack) {
            hrmZoomMapToWholeTrack(mPolylineOptionsSmoothed);
        }
    }

    /**
     * Returns null without changing the UI controls when the map or its UiSettings is null, or
     * when the location permission check below fails. Otherwise it returns the configured
     * settings.
     */
    public UiSettings hrmInitMap(int topPadding, int bottomPadding) {

        if (mMap == null) {
            return null;
        }

        changeMapMode(1);

        UiSettings mapSettings = mMap.getUiSettings();

        if (mapSettings == null) {
            return null;
        }

        mMap.setTrafficEnabled(false);
        mMap.setBuildingsEnabled(true);

        mMap.setPadding(0, topPadding, 0, bottomPadding);

        mMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);

        // When this check passes but neither fine nor coarse location is granted, the method
        // returns early and skips all control settings and the camera move.
        permissionGranted = new CheckPermissions(mActivity).isPermissionGranted(Manifest.permission.ACCESS_COARSE_LOCATION);

        if (permissionGranted) {
            if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_FINE_LOCATION)
                    != PackageManager.PERMISSION_GRANTED &&
                    ActivityCompat.checkSelfPermission(mContext,
                            Manifest.permission.ACCESS_COARSE_LOCATION)
                            != PackageManager.PERMISSION_GRANTED) {
                return null;
            }
            mMap.setMyLocationEnabled(true);
        }

        mapSettings.setIndoorLevelPickerEnabled(true);
        mapSettings.setTiltGesturesEnabled(true);
        mapSettings.setMyLocationButtonEnabled(true);
        mapSettings.setCompassEnabled(true);
        mapSettings.setZoomControlsEnabled(true);
        mapSettings.setMapToolbarEnabled(true);
        // Scrolling by gesture is turned off, while zoom controls and the my-location button stay
        // available.
        mapSettings.setScrollGesturesEnabled(false);

        HrmGoogleMapCurrState state1 = getHrmGoogleMapCurrState();

        try {
            if (mMap != null) {

                // With no saved state, the camera jumps to the fixed point (-34, 151) without
                // changing zoom. Otherwise it animates to the saved position and zoom.
                if (state1 == null) {
                    LatLng defaultLatLng = new LatLng(-34, 151);
                    mMap.moveCamera(CameraUpdateFactory.newLatLng(defaultLatLng));

                } else {
                    LatLng latLng = new LatLng(state1.getLatitude(), state1.getLongitude());

                    mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(latLng.latitude, latLng.longitude), state1.getZoom()));
                }

            }
        } catch (Exception e) {
            Log.e("error", "from: UiSettings hrmInitMap(int paddingTop, int paddingBottom)");
            e.printStackTrace();
        }

        return mapSettings;
    }

    /**
     * Returns null for null options or fewer than 5 points; otherwise it returns the options' own
     * point list.
     */
    private List<LatLng> smoothLatLngList(PolylineOptions polylineOptions) {
        if (polylineOptions == null) {
            return null;
        }
        List<LatLng> latLngList = polylineOptions.getPoints();
        double[] distSumms = new double[5];

        if (latLngList.size() < 5) {
            return null;
        }

        // Windows start at 0 through size minus 6, so exactly 5 points give no pass. Each pass
        // fills distSumms with each window point's distance sum and sorts the array.
        for (int i = 0; i < latLngList.size() - 5; i++) {
            List<LatLng> points = latLngList.subList(i, i + 5);
            for (int k = 0; k < 5; k++) {
                distSumms[k] = getDistSumm(k, points);
            }

            Arrays.sort(distSumms);

        }

        return latLngList;
    }

    /**
     * Rebuilds start, finish and polyline options from mObLocationData; it throws if
     * setTrackPointList has not supplied a list.
     */
    public PolylineOptions getPolylineOptionsRaw_New() {

        List<Location> locationsForTheSession;

        locationsForTheSession = new ArrayList<>();

        //converts ObLocationData to Location objects

        for (ObLocationData locationFromDB : mObLocationData) {
            // Only latitude and longitude are copied; other Location fields keep their defaults.
            Location locationForTheSession = new Location("dummyprovider");

            locationForTheSession.setLatitude(locationFromDB.getLatitude());
            locationForTheSession.setLongitude(locationFromDB.getLongitude());

            locationsForTheSession.add(locationForTheSession);
        }

        // On an empty list this clears the start and finish and returns, so the polyline options
        // from the previous call stay as they were.
        mSessionLocationSize = locationsForTheSession.size();
        if (mSessionLocationSize == 0) {
            startLocationRaw = null;
            finishLocationRaw = null;
            return null;
        }

        startLocationRaw = locationsForTheSession.get(0);
        finishLocationRaw = locationsForTheSession.get(locationsForTheSession.size() - 1);

        // A fresh options object per call, so points from an earlier track are not carried over.
        mPolylineOptionsSmoothed = new PolylineOptions();

        for (ObLocationData locationFromDB : mObLocationData) {

            mPolylineOptionsSmoothed.add(new LatLng(locationFromDB.getLatitude(), locationFromDB.getLongitude()));
        }

        mPolylineOptionsSmoothed.color(Color.RED);
        mPolylineOptionsSmoothed.width(6);

        return mPolylineOptionsSmoothed;
    }

    /**
     * Needs a non-null start location and map. The marker is added only when an icon was set, and
     * any failure is logged rather than thrown.
     */
    public void addStartMarker() {

        if (startLocationRaw != null && mMap != null) {
            try {
                LatLng latLng = new LatLng(startLocationRaw.getLatitude(), startLocationRaw.getLongitude());
                MarkerOptions markerStartOptions = new MarkerOptions().position(latLng).title("S");

                markerStartOptions.icon(BitmapDescriptorFactory.fromBitmap(buildIconByResid(R.drawable.ic_place_green_start_18dp_1)));

                // Without this check, a null icon from buildIconByResid could still reach
                // addMarker.
                if (markerStartOptions.getIcon() != null) {
                    mStartMarker = mMap.addMarker(markerStartOptions);
                }

            } catch (Exception e) {
                e.printStackTrace();
                Log.e("error", "+_+_++_+_+_+  from func addStartMarker()");
            }
        }
    }

    /**
     * Removes only the marker last added; the reference is kept, so calling again repeats remove
     * on the same marker.
     */
    public void removeStartMarker() {
        if (mStartMarker != null) {
            mStartMarker.remove();
        }
    }

    /**
     * Same steps as addStartMarker, for the last track point with the finish icon.
     */
    public void addFinishMarker() {

        if (finishLocationRaw != null && mMap != null) {
            try {

                LatLng latLng = new LatLng(finishLocationRaw.getLatitude(), finishLocationRaw.getLongitude());
                MarkerOptions markerFinishOptions = new MarkerOptions().position(latLng).title("F");

                markerFinishOptions.icon(BitmapDescriptorFactory.fromBitmap(buildIconByResid(R.drawable.ic_place_bordo_finish_32dp)));

                if (markerFinishOptions.getIcon() != null) {
                    mFinishMarker = mMap.addMarker(markerFinishOptions);
                }
            } catch (Exception e) {
                Log.e("error", "+_+_++_+_+_+  from func addFinishMarker()");
                e.printStackTrace();
            }
        }
    }

    public void removeFinishMarker() {
        if (mFinishMarker != null) {
            mFinishMarker.remove();
        }
    }

    /**
     * Adds the markers from SegmentMarkersBuilder for the current records, with 1.0F and the
     * distance unit given to the constructor. Calling it twice without removeSegmentMarkers puts a
     * second set on the map.
     */
    public void addSegmentMarkers() {

        SegmentMarkersBuilder segmentMarkersBuilder = new SegmentMarkersBuilder(mObLocationData, 1.0F, mDistanceUnit);
        List<MarkerOptions> trackMarkerList = segmentMarkersBuilder.getTrackMarkerList();

        if (trackMarkerList == null || trackMarkerList.size() == 0) {
            return;
        }
        // Options without an icon are skipped, so the stored list can be shorter than the
        // builder's list.
        for (MarkerOptions m : trackMarkerList) {
            if (m.getIcon() != null) {
                mSegmentMarkerList.add(mMap.addMarker(m));
            }
        }
    }

    /**
     * Markers are removed from the map and from mSegmentMarkerList.
     */
    public void removeSegmentMarkers() {
        if (mSegmentMarkerList != null && mSegmentMarkerList.size() > 0) {
            for (Marker m : mSegmentMarkerList) {
                m.remove();
            }
            mSegmentMarkerList.clear();
        }
    }

    /**
     * Rebuilds the options from the current records, removes the previously drawn polyline, and
     * draws a new one in the given color and width.
     */
    public void addPolylineRaw(int color, int lineWidth) {

        try {
            // Its return value is ignored; on an empty track the field keeps the options from the
            // last non-empty build.
            getPolylineOptionsRaw_New();
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("error", "from: getPolylineOptionsRaw_New()");
        }

        try {
            // Removing first keeps at most one track polyline on the map across repeated calls.
            if (mPolyline != null) {
                mPolyline.remove();
            }

            if (mPolylineOptionsSmoothed != null && mMap != null) {

                mPolylineOptionsSmoothed.color(color);
                mPolylineOptionsSmoothed.width(lineWidth);

                mPolyline = mMap.addPolyline(mPolylineOptionsSmoothed);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("error", "Error from: addPolylineRaw(int lineColor, int lineWidth)");
        }
    }

    /**
     * Removes only the polyline; markers stay until their own remove methods are called.
     */
    public void clearTrackOnMap() {
        try {
            if (mPolyline != null) {
                mPolyline.remove();
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("error", "Error from: clearTrackOnMapAndMarkers()");
        }
    }


    public Location getStartLocationRaw() {
        return startLocationRaw;
    }

    public Location getFinishLocationRaw() {
        return finishLocationRaw;
    }


    /**
     * Call this before the drawing and marker methods, since they read the stored list and the
     * fields set from it.
     */
    public void setTrackPointList(List<ObLocationData> locationDataList) {
        this.mObLocationData = locationDataList;

        try {
            // Assigning the return value sets the options to null when the new list is empty, so
            // zooming and drawing then find no track.
            mPolylineOptionsSmoothed = getPolylineOptionsRaw_New();
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("error", "from: setTrackPointList(List<ObLocationData> obLocationData)");
        }
    }
}
