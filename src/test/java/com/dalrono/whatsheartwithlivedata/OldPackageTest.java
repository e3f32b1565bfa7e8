/*
 * Runs the screens and services of the com.dalrono.whatsheart package in Robolectric. Each test
 * checks what they show, the preferences and database rows they write, and the intents they send
 * or start. Shadows of the Bluetooth adapter, location manager, media player and text-to-speech
 * play the hardware, and the test sets their state before building each screen or service. idle()
 * drains the main looper so broadcast receivers and posted callbacks have run before an assertion.
 * Shared preferences, read and written through WhatsHeartPreferencesUtils, carry the device
 * address, session id and pulse figures between a test and the code it drives.
 */
package com.dalrono.whatsheartwithlivedata;

import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothClass;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.ScanResult;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Looper;
import android.os.Parcel;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.dalrono.whatsheart.activities.BeforeSessionStartingActivity;
import com.dalrono.whatsheart.activities.BluetothDeviceSelectionActivity;
import com.dalrono.whatsheart.activities.DefPreferenceListActivity;
import com.dalrono.whatsheart.activities.GoogleMapsActivity;
import com.dalrono.whatsheart.activities.InvocationToUserActivity;
import com.dalrono.whatsheart.activities.ProblemListActivity;
import com.dalrono.whatsheart.activities.SessionPagerActivity;
import com.dalrono.whatsheart.services.BluetoothLeService;
import com.dalrono.whatsheart.services.HrmAlarmService;
import com.dalrono.whatsheartwithlivedata.ble.global_consts.BleDefinedUUIDs;
import com.dalrono.whatsheartwithlivedata.database.HrmDataStore;
import com.dalrono.whatsheartwithlivedata.database.HrmSession;
import com.dalrono.whatsheartwithlivedata.database.PulseData;
import com.dalrono.whatsheartwithlivedata.database.PulseDataCRUD;
import com.dalrono.whatsheartwithlivedata.object_box_classes.ObHrmSystemSettings;
import com.dalrono.whatsheartwithlivedata.object_box_classes.ObHrmSystemSettingsRepository;
import com.dalrono.whatsheartwithlivedata.object_box_classes.ObjectBoxBaseApp;
import com.dalrono.whatsheartwithlivedata.utils.WhatsHeartPreferencesUtils;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapContent;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.util.DataSource;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/**
 * The older package com.dalrono.whatsheart: each screen and service started by intent.
 */
public class OldPackageTest extends AppTest {

    /**
     * Context for every intent, broadcast and preference read in these tests; its shadow also
     * records the broadcasts the code under test sends.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The default adapter, whose shadow the tests switch on or off and fill with bonded devices
     * before each screen or service is built.
     */
    private final BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();

    /**
     * Runs every task queued on the main looper, so receivers of a just-sent broadcast and
     * callbacks posted by the code under test have finished before the next check.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Builds a shadow device with a name and a Bluetooth device class such as HEALTH_PULSE_RATE,
     * which the device list turns into its class-name text.
     */
    private static BluetoothDevice device(String address, String name, int deviceClass) {
        BluetoothDevice device = ShadowBluetoothDevice.newInstance(address);
        shadowOf(device).setName(name);
        // BluetoothClass has no public constructor, so the class integer is written into a Parcel
        // and read back through CREATOR; setDataPosition(0) rewinds the parcel so the read starts
        // at that integer.
        Parcel parcel = Parcel.obtain();
        parcel.writeInt(deviceClass);
        parcel.setDataPosition(0);
        shadowOf(device).setBluetoothClass(BluetoothClass.CREATOR.createFromParcel(parcel));
        return device;
    }

    /**
     * Reads the stored values afresh on every call, so each check sees what the code under test
     * has written since.
     */
    private WhatsHeartPreferencesUtils.PreferenceHolder storedPrefs() {
        return new WhatsHeartPreferencesUtils(app).getPreferenceValues();
    }

    /**
     * Tests read the holder, change one field and write it back, keeping the other stored values
     * as they were.
     */
    private void storePrefs(WhatsHeartPreferencesUtils.PreferenceHolder holder) {
        new WhatsHeartPreferencesUtils(app).setPreferenceValues(holder);
    }

    @Test
    public void beforeSessionStartingMirrorsBluetoothAndAsksToEnableIt() {
        // Bluetooth is off and the intent extra says the same, so the switch must come up
        // unchecked.
        shadowOf(adapter).setEnabled(false);
        Intent intent = new Intent(app, BeforeSessionStartingActivity.class).putExtra("bluetooth_adapter_enabled", false);
        Activity screen = Robolectric.buildActivity(BeforeSessionStartingActivity.class, intent).setup().get();
        SwitchCompat bluetooth = screen.findViewById(R.id.switchBluetoothService);
        assertFalse(bluetooth.isChecked());

        // Clicking the switch does not turn Bluetooth on itself; it asks the system with
        // ACTION_REQUEST_ENABLE under request code 100.
        bluetooth.performClick();
        ShadowActivity.IntentForResult request = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, request.intent.getAction());
        assertEquals(100, request.requestCode);

        // Leaving with Back still reports RESULT_OK to the caller.
        screen.onBackPressed();
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
    }

    @Test
    public void deviceSelectionListsBondedAndFoundDevicesAndStoresThePick() {
        shadowOf(adapter).setEnabled(true);
        // One bonded watch fills the list at first, and its row shows the major class name
        // "WEARABLE".
        shadowOf(adapter).setBondedDevices(Collections.singleton(device("00:11:22:33:44:55", "Watch", BluetoothClass.Device.WEARABLE_WRIST_WATCH)));
        Activity screen = Robolectric.buildActivity(BluetothDeviceSelectionActivity.class).setup().get();
        ListView list = screen.findViewById(R.id.lvListPairedDevices);
        assertEquals(1, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("00:11:22:33:44:55", ((TextView) row.findViewById(R.id.tvDeviceAddress)).getText().toString());
        assertEquals("WEARABLE", ((TextView) row.findViewById(R.id.tvDeviceClassName)).getText().toString());

        // The search button starts discovery. The found strap then takes the single row in place
        // of the bonded watch, shown with the class name "HEALTH".
        screen.findViewById(R.id.btnSearchNewDevices).performClick();
        assertTrue(adapter.isDiscovering());
        BluetoothDevice strap = device("AA:BB:CC:DD:EE:FF", "Strap", BluetoothClass.Device.HEALTH_PULSE_RATE);
        app.sendBroadcast(new Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, strap));
        // Lets the screen's ACTION_FOUND receiver run before the list is read.
        idle();
        assertEquals(1, list.getAdapter().getCount());
        row = list.getAdapter().getView(0, null, list);
        assertEquals("Strap", ((TextView) row.findViewById(R.id.tvDeviceName)).getText().toString());
        assertEquals("HEALTH", ((TextView) row.findViewById(R.id.tvDeviceClassName)).getText().toString());

        // Picking the row and pressing OK stores the strap's address and name, sets RESULT_OK and
        // sends the device-address-changed broadcast as the newest broadcast.
        shadowOf(list).performItemClick(0);
        screen.findViewById(R.id.btnSelectDeviceOk).performClick();
        assertEquals("AA:BB:CC:DD:EE:FF", storedPrefs().deviceAddress);
        assertEquals("Strap", storedPrefs().deviceName);
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertEquals("com.dalrono.WhatsHealth.ACTION_DEVICE_ADDRESS_CHANGED",
                shadowOf(app).getBroadcastIntents().get(shadowOf(app).getBroadcastIntents().size() - 1).getAction());
    }

    @Test
    public void preferenceListShowsTheStoredPreferencesSortedByKey() {
        // Writes a long and a string. The expected map then copies every stored preference,
        // including any the app wrote itself, as strings in key order because it is a TreeMap.
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putLong("com.dalrono.whatsheart.PREF_DEFAULT_CURR_SESSION_ID", 12).putString("a_first", "x").apply();
        Map<String, String> expected = new TreeMap<>();
        for (Map.Entry<String, ?> entry : PreferenceManager.getDefaultSharedPreferences(app).getAll().entrySet()) {
            expected.put(entry.getKey(), String.valueOf(entry.getValue()));
        }
        Activity screen = Robolectric.buildActivity(DefPreferenceListActivity.class).setup().get();
        ListView list = screen.findViewById(R.id.listViewDefPrefs);
        Map<String, String> shown = new TreeMap<>();
        List<String> keys = new ArrayList<>();
        // Each row is a two-line item: text1 holds the key and text2 the value's string form.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            String key = ((TextView) row.findViewById(android.R.id.text1)).getText().toString();
            keys.add(key);
            shown.put(key, ((TextView) row.findViewById(android.R.id.text2)).getText().toString());
        }
        assertEquals(expected, shown);
        // The shown map is a TreeMap and sorts its own keys, so the row order is checked through
        // the separate keys list.
        assertEquals(new ArrayList<>(expected.keySet()), keys);
        // The long 12 is shown through its string form, "12".
        assertEquals("12", shown.get("com.dalrono.whatsheart.PREF_DEFAULT_CURR_SESSION_ID"));
    }

    @Test
    public void mapsScreenShowsItsMarkerAndCentresOnIt() {
        GoogleMapsActivity screen = Robolectric.buildActivity(GoogleMapsActivity.class).setup().get();
        // Lets the map fragment finish its setup before a map is requested.
        idle();
        // A one-element array holds the map because the anonymous callback can only write to an
        // effectively final variable; the checks below rely on the callback having run by the time
        // getMapAsync returns.
        final GoogleMap[] map = new GoogleMap[1];
        ((SupportMapFragment) screen.getSupportFragmentManager().findFragmentById(R.id.workoutMapView)).getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(GoogleMap googleMap) {
                map[0] = googleMap;
            }
        });
        // A delta of 0 requires the camera target to be exactly the marker's coordinates.
        assertEquals(-34, map[0].getCameraPosition().target.latitude, 0);
        assertEquals(151, map[0].getCameraPosition().target.longitude, 0);
        assertEquals(1, MapContent.markers(map[0]).size());
        assertTrue(MapContent.markers(map[0]).get(0).toString().contains("title=Marker in Sydney"));
    }

    @Test
    public void invocationShowsThePageOfTheLocaleAndKeepsTheScreenOnAsSet() {
        // Keep-screen-on is stored in the ObjectBox settings before the screen is built, so the
        // setting is in place when the screen is set up.
        ObHrmSystemSettingsRepository settings = new ObHrmSystemSettingsRepository(((ObjectBoxBaseApp) app).getBoxStore());
        ObHrmSystemSettings stored = settings.initHrmSystemSettings();
        stored.setScreenOnFlagKeeped(true);
        settings.saveSystemSettings(stored);
        Activity screen = Robolectric.buildActivity(InvocationToUserActivity.class).setup().get();
        WebView page = screen.findViewById(R.id.webViewWhatsHeartManual);
        // Under the default locale the US page is loaded, and the stored setting adds
        // FLAG_KEEP_SCREEN_ON to the window.
        assertEquals("file:///android_asset/InvocationToUser_US.html", shadowOf(page).getLastLoadedUrl());
        assertTrue((screen.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);

        // The new qualifiers apply only to activities built afterwards, so a fresh screen is built
        // to see the Russian page.
        RuntimeEnvironment.setQualifiers("ru-rRU");
        screen = Robolectric.buildActivity(InvocationToUserActivity.class).setup().get();
        page = screen.findViewById(R.id.webViewWhatsHeartManual);
        assertEquals("file:///android_asset/InvocationToUser_RU.html", shadowOf(page).getLastLoadedUrl());
    }

    @Test
    public void problemListShowsProblemsAndClearsWhenTheyAreSolved() {
        // With Bluetooth and GPS off, the list starts with three problems and the error header
        // showing. The second half turns both on and stores a device address, after which the list
        // is empty.
        shadowOf(adapter).setEnabled(false);
        LocationManager locations = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        Activity screen = Robolectric.buildActivity(ProblemListActivity.class).setup().get();
        RecyclerView problems = screen.findViewById(R.id.problem_recycler_view);
        assertEquals(3, problems.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.linearLayoutErrorHeader).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.linearLayoutThereAreNotErrors).getVisibility());

        shadowOf(adapter).setEnabled(true);
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        WhatsHeartPreferencesUtils.PreferenceHolder prefs = storedPrefs();
        prefs.deviceAddress = "AA:BB:CC:DD:EE:FF";
        storePrefs(prefs);
        // The screen rebuilds its list on the device-address-changed broadcast; idle() lets its
        // receiver run.
        app.sendBroadcast(new Intent("com.dalrono.WhatsHealth.ACTION_DEVICE_ADDRESS_CHANGED"));
        idle();
        assertEquals(0, ((RecyclerView) screen.findViewById(R.id.problem_recycler_view)).getAdapter().getItemCount());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.linearLayoutThereAreNotErrors).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.linearLayoutRecycleViewWithErrors).getVisibility());
    }

    @Test
    public void sessionPagerPagesThroughTheStoredSessions() throws Exception {
        // Stores three sessions with start times of 1,000,000, 2,000,000 and 3,000,000 ms and
        // average pulses of 101, 102 and 103.
        HrmDataStore store = HrmDataStore.getInstance(app);
        for (int i = 1; i <= 3; i++) {
            HrmSession session = new HrmSession();
            session.setStartTime(1000000L * i);
            session.setAveragePulse(100 + i);
            store.createSession(session);
        }
        List<HrmSession> sessions = store.getSessionListAll();
        // Index 1 is the middle session whatever order the store returns them in, so the pager
        // opens on page 1 and that page shows an average of 102.
        Intent intent = SessionPagerActivity.createIntent(app, sessions.get(1).getSessionId());
        Activity screen = Robolectric.buildActivity(SessionPagerActivity.class, intent).setup().get();
        ViewPager pager = screen.findViewById(R.id.activity_workout_pager_view_pager);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
        // Lets the pager create the page fragment and its view before the page is read.
        idle();
        // instantiateItem hands back the fragment the pager already made for position 1.
        Fragment page = (Fragment) pager.getAdapter().instantiateItem(pager, 1);
        assertTrue(((TextView) page.getView()).getText().toString().contains("Average pulse: 102"));

        // Page 2 is titled with the date of the 1,000,000 ms session, the earliest one, so pages
        // run from the latest start time to the earliest.
        pager.setCurrentItem(2);
        idle();
        // The expected title uses the default date-time format, matching the locale the screen
        // formats with.
        assertEquals(DateFormat.getDateTimeInstance().format(new Date(1000000L)), screen.getTitle().toString());
    }

    @Test
    public void bleServiceTurnsTheStrapsNotificationsIntoStoredPulses() {
        shadowOf(adapter).setEnabled(true);
        WhatsHeartPreferencesUtils.PreferenceHolder prefs = storedPrefs();
        prefs.deviceAddress = "AA:BB:CC:DD:EE:FF";
        storePrefs(prefs);
        // Sets the current session id to 7, so the service stores the strap's pulses under session
        // 7.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putLong("com.dalrono.whatsheart.PREF_DEFAULT_CURR_SESSION_ID", 7).apply();
        // The strap: advertises, then serves the heart-rate service and notifies measurements.
        BluetoothDevice strap = adapter.getRemoteDevice("AA:BB:CC:DD:EE:FF");
        // The strap shows up in the scan with an RSSI of -60. After the service starts, idle()
        // lets it scan, find the stored address and connect, and get(0) is the connection it
        // opened.
        shadowOf(adapter.getBluetoothLeScanner()).addScanResult(new ScanResult(strap, null, -60, 0));
        Robolectric.buildService(BluetoothLeService.class, new Intent(app, BluetoothLeService.class)).create().startCommand(0, 1);
        idle();
        BluetoothGatt gatt = shadowOf(strap).getBluetoothGatts().get(0);
        // Builds the heart-rate service with a notifying measurement characteristic and its client
        // config descriptor. It is registered before the connection callback fires, so the
        // service's discovery finds it.
        BluetoothGattService service = new BluetoothGattService(BleDefinedUUIDs.Service.HEART_RATE, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        BluetoothGattCharacteristic measurement = new BluetoothGattCharacteristic(BleDefinedUUIDs.Characteristic.HEART_RATE_MEASUREMENT,
                BluetoothGattCharacteristic.PROPERTY_NOTIFY, 0);
        measurement.addDescriptor(new BluetoothGattDescriptor(BleDefinedUUIDs.Descriptor.CHAR_CLIENT_CONFIG, BluetoothGattDescriptor.PERMISSION_WRITE));
        service.addCharacteristic(measurement);
        shadowOf(gatt).addDiscoverableService(service);
        // Without this, the shadow refuses the service's request to turn on notifications for the
        // characteristic.
        shadowOf(gatt).allowCharacteristicNotification(measurement);
        // Reporting the connection makes the service discover services and write
        // ENABLE_NOTIFICATION_VALUE to the descriptor, seen as the last bytes written.
        shadowOf(gatt).getGattCallback().onConnectionStateChange(gatt, BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_CONNECTED);
        assertArrayEquals(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE, shadowOf(gatt).getLatestWrittenBytes());

        // Bit 0 of the flags byte picks the value size. When it is clear, one byte follows, giving
        // 72. When it is set, two little-endian bytes follow: 130, 0 gives 130. The cast is needed
        // because Java bytes are signed, yet the value is read back unsigned.
        measurement.setValue(new byte[]{0x00, 72});             // UINT8 format
        shadowOf(gatt).getGattCallback().onCharacteristicChanged(gatt, measurement);
        measurement.setValue(new byte[]{0x01, (byte) 130, 0x00}); // UINT16 format
        shadowOf(gatt).getGattCallback().onCharacteristicChanged(gatt, measurement);

        List<Integer> stored = new ArrayList<>();
        // Reads the pulse rows of session 7 in the order they were stored.
        for (PulseData pulse : new PulseDataCRUD(app).getSessionPulseData(7)) {
            stored.add(pulse.getPulseValue());
        }
        assertEquals(Arrays.asList(72, 130), stored);
        // The stored average is (72 + 130) / 2 = 101, and the maximum is 130.
        assertEquals(101, storedPrefs().averagePulse);
        assertEquals(130, storedPrefs().maxPulse);
    }

    @Test
    public void alarmServiceSpeaksAndSoundsByZone() {
        WhatsHeartPreferencesUtils.PreferenceHolder prefs = storedPrefs();
        // The zone runs from 100 to 150 bpm, so 170 lies above it and 80 below it.
        prefs.minPulseZoneValue = 100;
        prefs.maxPulseZoneValue = 150;
        storePrefs(prefs);
        // Collects the shadow of every player created, so the newest one is the sound the service
        // just played.
        final List<ShadowMediaPlayer> players = new ArrayList<>();
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        // Registers both raw sounds by their android.resource URI, with a 1000 ms duration and no
        // preparation delay, so the shadow player can prepare them.
        for (int sound : new int[]{R.raw.hangouts_incoming_call, R.raw.timbre_loud_electronic_chirps}) {
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://" + app.getPackageName() + "/" + sound),
                    new ShadowMediaPlayer.MediaInfo(1000, 0));
        }
        // Starts the alarm service, which then reacts to the alarm broadcasts sent below.
        Robolectric.buildService(HrmAlarmService.class, new Intent(app, HrmAlarmService.class)).create().startCommand(0, 1);

        // MediaPlayer.create prepares the player and posts its prepared event, so the service's
        // OnPreparedListener starts the sound on the next turn of the looper.
        app.sendBroadcast(new Intent("com.dalrono.WhatsHealth.ACTION_HRM_ALARM_RECEIVED").putExtra("com.dalrono.hrm.EXTRA_PULSE", 170));
        idle();
        // For a pulse of 170 the chirp sound is the one started, and speech reports the pulse as
        // above the zone.
        ShadowMediaPlayer sound = players.get(players.size() - 1);
        assertEquals(R.raw.timbre_loud_electronic_chirps, sound.getSourceResId());
        assertEquals(ShadowMediaPlayer.State.STARTED, sound.getState());
        assertEquals("Pulse 170, above the zone", shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getLastSpokenText());

        app.sendBroadcast(new Intent("com.dalrono.WhatsHealth.ACTION_HRM_ALARM_RECEIVED").putExtra("com.dalrono.hrm.EXTRA_PULSE", 80));
        idle();
        // For a pulse of 80 the incoming-call sound is started instead, and speech reports the
        // pulse as below the zone.
        sound = players.get(players.size() - 1);
        assertEquals(R.raw.hangouts_incoming_call, sound.getSourceResId());
        assertEquals(ShadowMediaPlayer.State.STARTED, sound.getState());
        assertEquals("Pulse 80, below the zone", shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getLastSpokenText());
    }
}
