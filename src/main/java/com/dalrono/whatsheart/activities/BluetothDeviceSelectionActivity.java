/*
 * Lets the user pick a Bluetooth device and persist it. onResume registers discoveryReceiver for
 * ACTION_FOUND, shows the saved selection from the "whats_heart_preferences" file, and fills the
 * list with bonded devices through refreshDeviceList. Devices found during discovery go through
 * addDevice into the shared devices list, which also backs deviceAdapter after a refresh. The OK
 * button saves selectedAddress and selectedName to preferences, broadcasts an address-changed
 * action and finishes with RESULT_OK; Cancel finishes with RESULT_CANCELED. When the phone has no
 * Bluetooth adapter, the refresh and search buttons are disabled and the list is never wired up.
 */
package com.dalrono.whatsheart.activities;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothClass;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import com.dalrono.whatsheart.R;
import com.dalrono.whatsheartwithlivedata.activities.hrm_ble_device_searching.HrmBleDevicesDataAdapter;
import com.dalrono.whatsheartwithlivedata.activities.hrm_ble_device_searching_new.tmp.BleDevicesData;
import com.dalrono.whatsheartwithlivedata.consts.GlobalConstList;
import com.dalrono.whatsheartwithlivedata.utils.WhatsHeartPreferencesUtils;
import com.dalrono.whatsheartwithlivedata.utils.WhatsHeartPreferencesUtils.PreferenceHolder;
import com.dalrono.whatsheartwithlivedata.object_box_classes.ObjectBoxBaseApp;
import com.dalrono.whatsheartwithlivedata.utils.ScreenUtils;

import java.util.ArrayList;
import java.util.Set;

public class BluetothDeviceSelectionActivity extends AppCompatActivity implements View.OnClickListener {

    /* Events section */
    final BroadcastReceiver discoveryReceiver = new DeviceFoundReceiver(this);
    /**
     * Shows "Searching..." or "No operation..." as set by startStopDiscoveringNoPairedDevices and
     * onResume.
     */
    private TextView discoveryStateText;
    WhatsHeartPreferencesUtils selectionStore;
    private SharedPreferences preferences;

    /**
     * Null when the device has no Bluetooth; refreshBluetoothState, updateSwitchState and
     * refreshDeviceList check it first.
     */
    BluetoothAdapter bluetoothAdapter;
    /**
     * Holds BleDevicesData items; refreshDeviceList replaces it with the bonded list and hands
     * that same list to a new adapter, and addDevice inserts into it.
     */
    ArrayList devices;
    private Button refreshButton;
    private Button searchButton;
    ListView pairedDevicesList;
    /* Список пэйрингованных логичных устройств */
    HrmBleDevicesDataAdapter deviceAdapter;
    TextView selectedAddressText;
    TextView selectedNameText;
    /**
     * An empty address means nothing has been chosen, and saveSelectedDevice then writes nothing.
     */
    String selectedAddress = "";
    String selectedName = "";
    PreferenceHolder selectedDevice;
    private Switch bluetoothSwitch;

    /**
     * Инициализация объекта для вывода информации по устройству
     */
    private BleDevicesData fillDeviceInfo(BleDevicesData info, BluetoothDevice device, boolean paired) {

        // The major class is the top-level device category, such as PHONE or HEALTH, which
        // deviceClassName turns into text.
        int deviceClass = device.getBluetoothClass().getMajorDeviceClass();
        String deviceClassDesc = deviceClassName(deviceClass);

        info.setDeviceAddress(device.getAddress());
        info.setDeviceName(device.getName());
        info.setDeviceClassName(deviceClassDesc);
        info.setDeviceClassID(deviceClass);
        info.setPairedDevice(paired);

        return info;
    }

    /* Получение имени класса устройства в читаемом виде */
    private String deviceClassName(int deviceClass) {
        // Each major class constant maps to its own name; any value outside these cases returns
        // "unknown!".
        switch (deviceClass) {
            case BluetoothClass.Device.Major.MISC: {
                return "MISC";
            }
            case BluetoothClass.Device.Major.COMPUTER:{
                return "COMPUTER";
            }
            case BluetoothClass.Device.Major.PHONE:{
                return "PHONE";
            }
            case BluetoothClass.Device.Major.AUDIO_VIDEO:{
                return "AUDIO_VIDEO";
            }
            case BluetoothClass.Device.Major.NETWORKING:{
                return "NETWORKING";
            }
            case BluetoothClass.Device.Major.PERIPHERAL:{
                return "PERIPHERAL";
            }
            case BluetoothClass.Device.Major.IMAGING:{
                return "IMAGING";
            }
            case BluetoothClass.Device.Major.WEARABLE:{
                return "WEARABLE";
            }
            case BluetoothClass.Device.Major.TOY:{
                return "TOY";
            }
            case BluetoothClass.Device.Major.HEALTH:{
                return "HEALTH";
            }
            case BluetoothClass.Device.Major.UNCATEGORIZED:
            {
                return "UNCATEGORIZED";
            }
            default:{
                return "unknown!";
            }
        }
    }

    /**
     * Добавление найденного логичного устройства в список устройств.
     */
    ArrayList addDevice(BluetoothDevice device){

        // Devices added here are marked unpaired. Bonded devices from loadBondedDevices are marked
        // paired.
        boolean flagPaired = false;

        BleDevicesData foundDevice = fillDeviceInfo(new BleDevicesData(), device, flagPaired);

        // The duplicate check relies on BleDevicesData equality. A new device goes to the head of the
        // list.
        if (!devices.contains(foundDevice)){
            devices.add(0,foundDevice);
        }
        return devices;
    }

    /**
     * Безопасно отключаемся от BroadcastReceiver
     *
     * @param receiver отключаемый приемник
     */
    private void unregisterSafely(BroadcastReceiver receiver) {
        // unregisterReceiver throws if the receiver is not registered; that exception and any
        // other are swallowed so an unregister without a matching registration cannot crash the
        // activity.
        if (receiver != null)   try {
            unregisterReceiver(receiver);
        } catch (Exception ignored){
        }
    }

    /**
     * Подклюючение к кнопке BLUETOOTH start\stop search
     */
    private void setupSearchButton() {

        searchButton = (Button) findViewById(R.id.btnSearchNewDevices);
        searchButton.setOnClickListener(new SearchClickListener(this));
    }

    /**
     * Подключение к списку пэйрингованных устройств.
     */
    private void setupPairedList() {
        pairedDevicesList = (ListView) findViewById(R.id.lvListPairedDevices);
        PairedDeviceClickListener itemClickListener = new PairedDeviceClickListener(this);
        pairedDevicesList.setOnItemClickListener(itemClickListener);
    }

    /**
     * Обновление состояния включен/выключен переключателя bluetoothSwitch
     */
    final void refreshBluetoothState() {
        if (bluetoothAdapter != null){
            // Re-reads the default adapter before querying it; unlike updateSwitchState this also
            // refreshes the switch drawable.
            bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
            boolean state = bluetoothAdapter.isEnabled();
            if (state){
                // Changing the checked state here can fire BluetoothSwitchListener, since the
                // switch listener also runs on programmatic changes.
                bluetoothSwitch.setText("On");
                bluetoothSwitch.setChecked(true);
            } else {
                bluetoothSwitch.setText("Off");
                bluetoothSwitch.setChecked(false);
            }
            bluetoothSwitch.refreshDrawableState();
        }
    }

    /**
     * Копируем состояние BLUETOOTH-адаптера в bluetoothSwitch
     */
    private void updateSwitchState() {
        if (bluetoothAdapter != null){
            boolean state = bluetoothAdapter.isEnabled();
            if (state){
                bluetoothSwitch.setChecked(true);
                bluetoothSwitch.setText("On");
            } else {
                bluetoothSwitch.setChecked(false);
                bluetoothSwitch.setText("Off");
            }
        }
    }

    /**
     * Получение набора пэйрингованных устройств.
     *
     * @return список устройств
     */
    private ArrayList loadBondedDevices() {

        // This local list shadows the field; refreshDeviceList assigns the returned list to the
        // field.
        ArrayList<BleDevicesData> devices = new ArrayList<>();
        // получаем набор всех устройств с которым есть связь pairing
        Set<BluetoothDevice> pairedDevices = bluetoothAdapter.getBondedDevices();
        // getBondedDevices returns devices already paired with this phone, so every entry is
        // marked paired.
        for(BluetoothDevice bt : pairedDevices){
            devices.add(fillDeviceInfo(new BleDevicesData(), bt, true));
        }
        return devices;
    }

    /**
     * После изменения состояния BT адаптера выводим новые данные
     */
    final void refreshDeviceList(){

        // With no adapter there is nothing to list, and pairedDevicesList was never looked up in
        // onCreate.
        if (bluetoothAdapter == null) {
            return;
        }

        devices = loadBondedDevices();

        // A fresh adapter is built on each refresh rather than updating the previous one.
        deviceAdapter = new HrmBleDevicesDataAdapter(this, devices);

        pairedDevicesList.setAdapter(deviceAdapter);
        deviceAdapter.notifyDataSetChanged();
    }

    /**
     * Сохранить настройки выбранного логичного прибора Bluetooth.
     */
    private void saveSelectedDevice(){

        // Example: with selectedAddress "" the method returns without opening preferences.
        if (!selectedAddress.equals("")){
            preferences = this.getSharedPreferences("whats_heart_preferences",Context.MODE_PRIVATE);

            selectionStore = new WhatsHeartPreferencesUtils();
            selectionStore.setSharedPreferences(preferences);

            selectedDevice = selectionStore.getPreferenceValues();
            // Null means nothing was stored yet, so a new holder is created and filled with the
            // address and name.
            if (selectedDevice == null){
                selectedDevice = new PreferenceHolder();
            }
            selectedDevice.deviceAddress = selectedAddress;
            selectedDevice.deviceName = selectedName;

            selectionStore.setPreferenceValues(selectedDevice);
        }
    }

    /**
     * Оповестить об изменении адреса выбранного bluetooth-прибора.
     */
    private void broadcastAddressChanged(){
        // Carries only the action, so the address itself is available only through the preferences
        // written just before.
        Intent intent = new Intent("com.dalrono.WhatsHealth.ACTION_DEVICE_ADDRESS_CHANGED");
        sendBroadcast(intent);
    }

    /**
     * Включить bluetooth, если он выключен.
     */
    public void enableBluetooth(){
        // Needs a non-null adapter. The system dialog's answer comes back in onActivityResult
        // under REQUEST_ENABLE_BT.
        if (!bluetoothAdapter.isEnabled()){
            Intent enableBt = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            startActivityForResult(enableBt,GlobalConstList.Request.REQUEST_ENABLE_BT);
        }
    }

    /**
     * Метод для выключения bluetooth.
     */
    public void disableBluetooth(){
        // Turns the adapter off directly without asking the user; the toast is shown whatever
        // disable returns.
        bluetoothAdapter.disable();
        Toast.makeText(getApplicationContext(), "Bluetooth turned off", Toast.LENGTH_LONG).show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        switch(requestCode) {
            case GlobalConstList.Request.REQUEST_ENABLE_BT:
                if(bluetoothAdapter.isEnabled()) {
                }
                // Runs for both outcomes of the enable request, so the switch mirrors the
                // adapter's real state.
                updateSwitchState();
                break;
            case GlobalConstList.Request.REQUEST_ACTION_BLUETOOTH_SETTINGS:
                // Returning from system Bluetooth settings may change both the adapter state and
                // the paired set, so both are refreshed.
                refreshBluetoothState();
                refreshDeviceList();
                break;
            default: {
                break;
            }
        }
    }

    @Override
    public void onClick(View v) {

        Intent selected = new Intent();
        switch (v.getId()) {
            // The save runs before the broadcast, so the preferences already hold the new address
            // when the broadcast goes out.
            case R.id.btnSelectDeviceOk: {
                // Сохраняем адрес выбранного устройства
                saveSelectedDevice();
                broadcastAddressChanged();  //  отсылаем сообщение об изменении адреса прибора
                setResult(Activity.RESULT_OK, selected);
                finish();
                break;
            }
            case R.id.btnSelectDeviceCancel: {
                // Cancel stores nothing and returns an empty intent.
                setResult(Activity.RESULT_CANCELED, selected);
                finish();
                break;
            }
            default: {
                break;
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bluetoth_device_selection);

        discoveryStateText = (TextView) findViewById(R.id.tvDiscoveringState);
        selectedAddressText = (TextView) findViewById(R.id.tvSelectedDeviceAddress);
        selectedNameText = (TextView) findViewById(R.id.tvSelectedDeviceName);

        Button ok = (Button) findViewById(R.id.btnSelectDeviceOk);
        ok.setOnClickListener(this);
        Button cancel = (Button) findViewById(R.id.btnSelectDeviceCancel);
        cancel.setOnClickListener(this);


        bluetoothSwitch = (Switch) findViewById(R.id.switchTurnOnOffBluetoothAdapter);
        bluetoothSwitch.setOnCheckedChangeListener(new BluetoothSwitchListener(this));

        bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        // Without an adapter the buttons are disabled but get no listeners, and setupPairedList is
        // skipped, leaving pairedDevicesList null.
        if(bluetoothAdapter == null){
            refreshButton = (Button) findViewById(R.id.btnRefreshPairedDevicesList);
            searchButton = (Button) findViewById(R.id.btnSearchNewDevices);
            refreshButton.setEnabled(false);
            searchButton.setEnabled(false);
            Toast.makeText(getApplicationContext(), "Your device does not support Bluetooth", Toast.LENGTH_LONG).show();
        } else {
            refreshButton = (Button) findViewById(R.id.btnRefreshPairedDevicesList);
            refreshButton.setOnClickListener(new RefreshClickListener(this));

            setupSearchButton();
            setupPairedList();
        }
        // Does nothing when the adapter is null.
        updateSwitchState();

        // Gives addDevice an empty list to insert into before the first refreshDeviceList;
        // onResume replaces it when an adapter exists.
        devices = new ArrayList<BleDevicesData>();

        // На системную страницу включения BT
        Button gotoBTSettings = (Button) findViewById(R.id.btnGoToBTSettings);
        gotoBTSettings.setOnClickListener(new BtSettingsClickListener(this));
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pairs with the registration in onResume, so discovery results are received only while
        // the activity is in the foreground.
        unregisterSafely(discoveryReceiver);
    }

    @Override
    protected void onResume() {

        super.onResume();
        // The cast requires the application object to be an ObjectBoxBaseApp.
        ScreenUtils screenUtils = new ScreenUtils(((ObjectBoxBaseApp) getApplication()).getBoxStore(), getWindow());
        screenUtils.refreshFlagKeepScreenOn();

        // регистрация BroadcastReceiver
        IntentFilter filter = new IntentFilter(BluetoothDevice.ACTION_FOUND);
        // регистрируем receiver для поиска новых устройств
        registerReceiver(discoveryReceiver, filter);

        // Same preferences file name as saveSelectedDevice, so the selection shown is the one OK
        // last saved.
        preferences = this.getSharedPreferences("whats_heart_preferences",Context.MODE_PRIVATE);

        selectionStore = new WhatsHeartPreferencesUtils();
        selectionStore.setSharedPreferences(preferences);

        selectedDevice = new PreferenceHolder();
        // Null means no device was saved yet, and the placeholder strings are shown instead.
        selectedDevice = selectionStore.getPreferenceValues();
        if (selectedDevice == null){
            selectedAddressText.setText(R.string.label_selected_bt_devices_device_address_is_not_known);
            selectedNameText.setText(R.string.label_selected_bt_devices_device_name_is_not_known);
        } else {
            selectedAddressText.setText(selectedDevice.deviceAddress);
            selectedNameText.setText(selectedDevice.deviceName);
        }

        discoveryStateText.setText("No operation...");

        // Both refreshes run on each resume, so the switch and the bonded list are current after
        // returning from other screens.
        refreshBluetoothState();
        refreshDeviceList();
    }

    /**
     * Запустить или остановить процесс сканирования устройств.
     */
    public void startStopDiscoveringNoPairedDevices(View v){

        // Each call toggles: a running discovery is cancelled, otherwise the shown list is cleared
        // and a new discovery starts. Needs a non-null adapter.
        if(bluetoothAdapter.isDiscovering()){
            bluetoothAdapter.cancelDiscovery();

            discoveryStateText.setText("No operation...");
            searchButton.setText(R.string.label_selected_bt_devices_scan_unpaired_devices_on);

        } else {
            // deviceAdapter stays null until refreshDeviceList has run.
            if (deviceAdapter != null){
                deviceAdapter.clear();
                deviceAdapter.notifyDataSetChanged();
            }

            // Results arrive as ACTION_FOUND broadcasts to discoveryReceiver, which onResume
            // registered.
            bluetoothAdapter.startDiscovery();

            discoveryStateText.setText("Searching...");
            searchButton.setText(R.string.label_selected_bt_devices_scan_unpaired_devices_off);
        }
    }

}
