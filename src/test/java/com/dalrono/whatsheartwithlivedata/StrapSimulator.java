package com.dalrono.whatsheartwithlivedata;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import static org.robolectric.Shadows.shadowOf;

/**
 * A BLE heart-rate chest strap played with Robolectric's Bluetooth shadows. It answers the scans
 * the app has started with its advertisement, serves the Heart Rate service (0x180D) with its Heart
 * Rate Measurement characteristic (0x2A37, notify, with its 0x2902 descriptor) on every GATT link
 * the app opens to it, and delivers connection changes and measurements to the app's
 * BluetoothGattCallback as the device would. Its nested Host plays the system for the app's
 * services, so that the strap's pulses travel through them.
 */
public class StrapSimulator {

    static final UUID HR_SERVICE = UUID.fromString("0000180d-0000-1000-8000-00805f9b34fb");
    static final UUID HR_MEASUREMENT = UUID.fromString("00002a37-0000-1000-8000-00805f9b34fb");
    static final UUID CLIENT_CONFIG = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    public final String address;
    private final BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
    private final BluetoothDevice device;
    private final List<BluetoothGattCharacteristic> measurements = new ArrayList<>();

    public StrapSimulator(String address, String name) {
        this.address = address;
        shadowOf(adapter).setEnabled(true);
        device = adapter.getRemoteDevice(address);
        shadowOf(device).setName(name);
        shadowOf(device).setType(BluetoothDevice.DEVICE_TYPE_LE);
        shadowOf(device).setGattConnectionInterceptor(this::serve);
    }

    /** The strap advertises: every scan the app runs now receives it. */
    public void advertise() {
        ScanResult result = new ScanResult(device, null, -60, SystemClock.elapsedRealtimeNanos());
        for (ScanCallback callback : new ArrayList<>(shadowOf(adapter.getBluetoothLeScanner()).getScanCallbacks())) {
            callback.onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, result);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void serve(BluetoothGatt gatt) {
        BluetoothGattService service = new BluetoothGattService(HR_SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        BluetoothGattCharacteristic measurement = new BluetoothGattCharacteristic(HR_MEASUREMENT,
                BluetoothGattCharacteristic.PROPERTY_NOTIFY, 0);
        measurement.addDescriptor(new BluetoothGattDescriptor(CLIENT_CONFIG,
                BluetoothGattDescriptor.PERMISSION_READ | BluetoothGattDescriptor.PERMISSION_WRITE));
        service.addCharacteristic(measurement);
        shadowOf(gatt).addDiscoverableService(service);
        shadowOf(gatt).allowCharacteristicNotification(measurement);
        measurements.add(measurement);
    }

    /** GATT links the app has opened to the strap, oldest first. */
    public List<BluetoothGatt> links() {
        return shadowOf(device).getBluetoothGatts();
    }

    private BluetoothGatt link() {
        List<BluetoothGatt> links = links();
        return links.get(links.size() - 1);
    }

    /** The strap comes in range: the newest link connects and the app gets STATE_CONNECTED. */
    public void connect() {
        shadowOf(link()).notifyConnection(address);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** True when the app has asked the strap (client configuration descriptor) to notify. */
    public boolean notifying() {
        BluetoothGattCharacteristic measurement = measurements.get(measurements.size() - 1);
        return Arrays.equals(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE,
                measurement.getDescriptor(CLIENT_CONFIG).getValue());
    }

    /**
     * Notifies one Heart Rate Measurement on the newest link: flags byte 0 (bit 0 set = 16-bit
     * value), then the value, little-endian.
     */
    public void sendPulse(int bpm, boolean sixteenBit) {
        byte[] value = sixteenBit ? new byte[]{0x01, (byte) bpm, (byte) (bpm >> 8)} : new byte[]{0x00, (byte) bpm};
        BluetoothGatt gatt = link();
        BluetoothGattCharacteristic measurement = measurements.get(measurements.size() - 1);
        measurement.setValue(value);
        shadowOf(gatt).getGattCallback().onCharacteristicChanged(gatt, measurement, value);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The system side of startService/stopService: runs the services the app asked for. */
    public static class Host {
        private final Application app = RuntimeEnvironment.getApplication();
        private final Map<Class<?>, ServiceController<? extends Service>> running = new HashMap<>();
        private int startId;

        /** Destroys the services stopped and starts (or re-starts) those started since the last call. */
        @SuppressWarnings("unchecked")
        public void run() throws ClassNotFoundException {
            Intent intent;
            while ((intent = shadowOf(app).getNextStoppedService()) != null) {
                ServiceController<? extends Service> service = running.remove(Class.forName(intent.getComponent().getClassName()));
                if (service != null) service.destroy();
            }
            while ((intent = shadowOf(app).getNextStartedService()) != null) {
                Class<? extends Service> type = (Class<? extends Service>) Class.forName(intent.getComponent().getClassName());
                ServiceController<? extends Service> service = running.get(type);
                if (service == null) running.put(type, service = Robolectric.buildService(type, intent).create());
                service.withIntent(intent).startCommand(0, ++startId);
            }
            shadowOf(Looper.getMainLooper()).idle();
        }

        /** The running instance of a service the app started, or null. */
        public <T extends Service> T service(Class<T> type) {
            ServiceController<? extends Service> service = running.get(type);
            return service == null ? null : type.cast(service.get());
        }
    }
}
