package com.dalrono.whatsheartwithlivedata;

import android.widget.ImageButton;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapContent;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerContent;

import org.junit.Test;

import java.util.List;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class GpsMapTest extends AppTest {

    @Test
    public void mapPageShowsTheSimplifiedTrackItsMarkersAndTheWholeTrackMode() throws Exception {
        GpsRun run = new GpsRun().seed(0).launch(true);
        run.start();
        run.staircase(20, 60, 3.75f); // 161 fixes, 20 legs of 60 m
        GoogleMap map = MapContent.map((SupportMapFragment) run.main.getSupportFragmentManager().findFragmentByTag("map"));

        // the simplified track keeps the 21 corners of the staircase
        assertEquals(1, MapContent.polylines(map).size());
        List<LatLng> line = MarkerContent.points(MapContent.polylines(map).get(0));
        assertEquals(21, line.size());
        for (int k = 0; k <= 20; k++) {
            assertNear(corner(k), line.get(k));
        }
        // start, current position, and lap 1 at 1000 m: 40 m into the 17th leg, which goes north
        assertEquals(3, MapContent.markers(map).size());
        assertNear(corner(0), marker(map, "S"));
        assertNear(corner(20), marker(map, "F"));
        Marker lap = find(map, null);
        assertNear(new LatLng(GpsRun.lat(520), GpsRun.lng(480)), MarkerContent.position(lap));
        assertEquals(R.drawable.ic_gps_marker_new_01, MarkerContent.iconResource(lap));
        assertTrue(MapContent.myLocationEnabled(map));

        // whole-track mode: the camera frames the track, and again after each fix
        ImageButton wholeTrack = run.main.findViewById(R.id.ibtnShowWholeTrack);
        assertEquals(R.drawable.ic_crop_free_black_36dp, shadowOf(wholeTrack.getDrawable()).getCreatedFromResId());
        wholeTrack.performClick();
        assertEquals(R.drawable.ic_center_focus_strong_black_36dp, shadowOf(wholeTrack.getDrawable()).getCreatedFromResId());
        assertNear(new LatLng(GpsRun.lat(300), GpsRun.lng(300)), map.getCameraPosition().target);
        run.staircase(2, 60, 3.75f);
        assertNear(new LatLng(GpsRun.lat(330), GpsRun.lng(330)), map.getCameraPosition().target);
        assertNear(corner(22), marker(map, "F"));
        assertEquals(3, MapContent.markers(map).size());

        // whole-track mode off: the camera stays where it is, the current-position marker moves on
        wholeTrack.performClick();
        run.staircase(2, 60, 3.75f);
        assertNear(new LatLng(GpsRun.lat(330), GpsRun.lng(330)), map.getCameraPosition().target);
        assertNear(corner(24), marker(map, "F"));
        Thread.sleep(2000); // the page takes a current position at most every 2 s of wall-clock time
        run.fix(720, 727.5, 3.75f, 2);
        assertNear(new LatLng(GpsRun.lat(720), GpsRun.lng(727.5)), marker(map, "F"));
        assertEquals("Latitude = " + GpsRun.lat(720) + "\nLongitude = " + GpsRun.lng(727.5),
                ((TextView) run.main.findViewById(R.id.tvCoords)).getText().toString());
    }

    /** Corner k of the staircase: legs alternately north and east, 60 m each. */
    private static LatLng corner(int k) {
        return new LatLng(GpsRun.lat(60 * ((k + 1) / 2)), GpsRun.lng(60 * (k / 2)));
    }

    private static LatLng marker(GoogleMap map, String title) {
        return MarkerContent.position(find(map, title));
    }

    private static Marker find(GoogleMap map, String title) {
        for (Marker m : MapContent.markers(map)) {
            if (title == null ? MarkerContent.title(m) == null : title.equals(MarkerContent.title(m))) {
                return m;
            }
        }
        throw new AssertionError("no marker " + title);
    }

    private static void assertNear(LatLng expected, LatLng actual) {
        assertEquals(expected.latitude, actual.latitude, 1e-5);
        assertEquals(expected.longitude, actual.longitude, 1e-5);
    }
}
