/*
 * Runs the pulse services together in Robolectric. The scan-and-connect service finds and connects
 * the stored strap, each Heart Rate Measurement notification is decoded, broadcast and saved, and
 * the popup window service displays it. strapAnswersTheScan feeds scan results to the service's
 * scan callback and offers a heart-rate GATT service. beat delivers one notification, then drains
 * the looper. Broadcast intents and the window manager's view list are read back to see what the
 * services sent and showed.
 */
package com.dalrono.whatsheartwithlivedata;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.TextView;

import com.dalrono.whatsheartwithlivedata.database.PulseDataCRUD;
import com.dalrono.whatsheartwithlivedata.services.PulsePopupWindowService;
import com.dalrono.whatsheartwithlivedata.services.hrm_bluetooth_service.HrmBleScanAndConnectDeviceService;
import com.dalrono.whatsheartwithlivedata.utils.WhatsHeartPreferencesUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import static com.dalrono.whatsheartwithlivedata.ScreenSteps.idle;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class PulseServicesTest extends AppTest {

    /**
     * The address the tests store as the chosen strap.
     */
    private static final String STRAP = "AA:BB:CC:DD:EE:FF";
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The adapter from the Bluetooth system service, whose scanner shadow holds the scan callbacks
     * the service registers.
     */
    private final BluetoothAdapter adapter = ((BluetoothManager) app.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
    /**
     * Set by strapAnswersTheScan and used by beat, so a test must let the strap answer the scan
     * before it sends any beat.
     */
    private BluetoothGatt gatt;

    /**
     * Expands a 16-bit Bluetooth SIG id into the full base UUID; for example, "180d" becomes
     * 0000180d-0000-1000-8000-00805f9b34fb.
     */
    private static UUID uuid16(String id) {
        return UUID.fromString("0000" + id + "-0000-1000-8000-00805f9b34fb");
    }

    /** A chest strap seen by the scan: connects and offers Heart Rate Measurement notifications. */
    private BluetoothGattCharacteristic strapAnswersTheScan(String otherDevice) {
        // Copies the registered scan callbacks and feeds the first one the other device, then the
        // strap. Only the strap gets a connection, so the service connects by the stored address.
        List<ScanCallback> scans = new ArrayList<>(shadowOf(adapter.getBluetoothLeScanner()).getScanCallbacks());
        BluetoothDevice other = adapter.getRemoteDevice(otherDevice);
        BluetoothDevice strap = adapter.getRemoteDevice(STRAP);
        for (BluetoothDevice device : new BluetoothDevice[]{other, strap}) {
            scans.get(0).onScanResult(1, new ScanResult(device, null, -60, 0));
        }
        assertTrue(shadowOf(other).getBluetoothGatts().isEmpty());
        gatt = shadowOf(strap).getBluetoothGatts().get(0);
        // The service 180d, characteristic 2a37 and descriptor 2902 are registered before
        // notifyConnection, so discovery finds them.
        BluetoothGattService heartRate = new BluetoothGattService(uuid16("180d"), BluetoothGattService.SERVICE_TYPE_PRIMARY);
        BluetoothGattCharacteristic measurement = new BluetoothGattCharacteristic(uuid16("2a37"),
                BluetoothGattCharacteristic.PROPERTY_NOTIFY, 0);
        measurement.addDescriptor(new BluetoothGattDescriptor(uuid16("2902"), BluetoothGattDescriptor.PERMISSION_WRITE));
        heartRate.addCharacteristic(measurement);
        shadowOf(gatt).addDiscoverableService(heartRate);
        shadowOf(gatt).allowCharacteristicNotification(measurement);
        // Reports the strap as connected, which starts the service's discovery and its
        // subscription to notifications.
        shadowOf(gatt).notifyConnection(STRAP);
        return measurement;
    }

    /** The strap notifies one Heart Rate Measurement: flags byte, then the value. */
    private void beat(BluetoothGattCharacteristic measurement, int... bytes) {
        byte[] value = new byte[bytes.length];
        // Narrows each int to a byte, so a value such as 150 becomes a negative byte that the
        // service must still read as unsigned.
        for (int i = 0; i < bytes.length; i++) value[i] = (byte) bytes[i];
        measurement.setValue(value);
        shadowOf(gatt).getGattCallback().onCharacteristicChanged(gatt, measurement);
        // Runs the broadcast and popup update the service posts for this notification.
        idle();
    }

    /**
     * Collects EXTRA_PULSE from each pulse broadcast in the order sent, with -1 where the extra is
     * missing.
     */
    private List<Integer> pulsesBroadcast() {
        List<Integer> pulses = new ArrayList<>();
        for (Intent i : shadowOf(app).getBroadcastIntents()) {
            if (PulsePopupWindowService.ACTION_HRM_DATA_RECEIVED.equals(i.getAction())) {
                pulses.add(i.getIntExtra(PulsePopupWindowService.EXTRA_PULSE, -1));
            }
        }
        return pulses;
    }

    /**
     * Returns the newest window view, or null once no window remains; that null is how a removed
     * popup shows.
     */
    private static View popupWindow() {
        WindowManager windows = (WindowManager) RuntimeEnvironment.getApplication().getSystemService(Context.WINDOW_SERVICE);
        List<View> views = ((ShadowWindowManagerImpl) Shadow.extract(windows)).getViews();
        return views.isEmpty() ? null : views.get(views.size() - 1);
    }

    @Test
    public void theScanServiceConnectsTheStrapAndThePopupShowsEachPulse() {
        shadowOf(adapter).setEnabled(true);
        WhatsHeartPreferencesUtils prefs = new WhatsHeartPreferencesUtils(app);
        WhatsHeartPreferencesUtils.PreferenceHolder holder = prefs.getPreferenceValues();
        holder.deviceAddress = STRAP; // as the device search screen stores the chosen strap
        prefs.setPreferenceValues(holder);

        // Starting the popup service adds its window, so the window exists before any pulse
        // arrives.
        Robolectric.buildService(PulsePopupWindowService.class).create().startCommand(0, 1);
        View window = popupWindow();
        assertNotNull(window);
        // The scan service starts after the popup, and the strap answers its scan alongside
        // another device.
        Robolectric.buildService(HrmBleScanAndConnectDeviceService.class, new Intent()).create().startCommand(0, 1);
        BluetoothGattCharacteristic measurement = strapAnswersTheScan("11:22:33:44:55:66");
        // The descriptor value shows the service turned on notifications once connected.
        assertArrayEquals(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE, measurement.getDescriptor(uuid16("2902")).getValue());

        beat(measurement, 0x01, 150, 0x00); // 16-bit value
        beat(measurement, 0x00, 72);        // 8-bit value
        beat(measurement, 0x00, 0);         // no contact: nothing is sent
        assertEquals(java.util.Arrays.asList(150, 72), pulsesBroadcast());
        // Two pulses are stored under session 0, since no current session id is set in this test.
        assertEquals(2, new PulseDataCRUD(app).getSessionPulseData(0).size());
        // The popup's web view last loaded HTML holding the latest pulse, 72, as element text.
        String page = shadowOf((WebView) window.findViewById(R.id.webViewPulseInfo)).getLastLoadDataWithBaseURL().data;
        assertTrue(page, page.contains(">72<"));
    }

    @Test
    public void theClosedPopupIsNoLongerRefreshed() {
        ServiceController<PulsePopupWindowService> popup =
                Robolectric.buildService(PulsePopupWindowService.class).create().startCommand(0, 1);
        TextView maxPulse = popupWindow().findViewById(R.id.tvPulseMax);
        // After a second of idling, the popup shows a maximum of "0".
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("0", maxPulse.getText().toString());
        // Destroying the service removes its window. A maximum of 180 written afterwards, and two
        // more seconds of idling, leave the detached view at "0", so the closed popup is no longer
        // updated.
        popup.destroy();
        assertNull(popupWindow());
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putInt(app.getString(R.string.pref_default_key_current_max_pulse), 180).commit();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("0", maxPulse.getText().toString());
    }
}
