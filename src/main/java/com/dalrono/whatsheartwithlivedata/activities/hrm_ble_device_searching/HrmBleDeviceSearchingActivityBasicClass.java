package com.dalrono.whatsheartwithlivedata.activities.hrm_ble_device_searching;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.dalrono.whatsheartwithlivedata.R;
import com.dalrono.whatsheartwithlivedata.activities.hrm_ble_device_searching_new.tmp.BleDevicesData;
import com.dalrono.whatsheartwithlivedata.object_box_classes.ObHrmSensor;
import com.dalrono.whatsheartwithlivedata.object_box_classes.ObHrmSensorUtils;
import com.dalrono.whatsheartwithlivedata.object_box_classes.ObjectBoxBaseApp;

import io.objectbox.BoxStore;

import org.greenrobot.eventbus.EventBus;

/**
 * класс для страницы поиска сопрягаемых  BLE  HRM-устройств
 *
 * - refreshDeviceList () -= обновление списка устройств (необходимо для корректной работы с  Android  6,  потому что сканирование
 * доступно только после получения пользовательского разрешения  на использование служб геолокации;   эта
 * проверка осуществлется в onRequestPermissionsResult () )
 *
 * - deviceSearchingUtils -= ссылка на класс с дополнительной логикой поиска устройств
 * - deviceHandler -= обработчик для работы с HRM-устройствами
 * - viewHandler -= обработчик для работы со списком устройств
 *
 * - permissionGranted  =  переменная для отслеживания статуса получения разрешения  от  пользователя  на доступ к сервисам
 * геолокации (необходимо для работы c Android 6+)
 */

public abstract class HrmBleDeviceSearchingActivityBasicClass extends AppCompatActivity {
    /**
     * Used only as the log tag.
     */
    private static final String TAG = HrmBleDeviceSearchingActivityBasicClass.class.getSimpleName();
    /**
     * An arbitrary request code for the location permission request. onRequestPermissionsResult
     * matches on it.
     */
    private static final int PERMISSION_REQUEST_COARSE_LOCATION = 34;

    // -- название элементов GUI
    private ListView mDeviceList;
    private TextView mTvSelectedDeviceAddress;
    private TextView mTvSelectedDeviceName;
    private CardView cvAttentionMess;

    // -- BLE
    protected BluetoothAdapter bluetoothAdapter;
    protected BluetoothManager bluetoothManager;
    /**
     * The request code for the system Bluetooth enable dialog. onActivityResult here and in the
     * subclasses compare against it.
     */
    int enableBtRequestCode = 1;

    /**
     * True below API 23, or once the permission is confirmed. It is set to false when a request is
     * sent, because the answer only arrives later in onRequestPermissionsResult.
     */
    private boolean permissionGranted = false;

    // -- прочее
    protected HrmDeviceSearchingUtils deviceSearchingUtils;
    protected HrmDeviceSearchingUtils.DeviceHendler deviceHandler;
    protected HrmDeviceSearchingUtils.ViewHandler viewHandler;
    private ImageView ivRefreshDeviceList;
    private TextView tvGoToBtPanel;
    private ImageView ibtnGoToBtPanel;
    private LinearLayout linearLayoutSelectedDeviceList;
    private LinearLayout linearLayoutDescription;
    private BoxStore mBoxStore;
    private ObHrmSensorUtils obHrmSensorUtils;
    /**
     * Set by the device list click and read in onStop to decide whether the adapter restart runs.
     */
    private boolean mHrmSensorChanged;


    /*
     *
     * method: checkBtAdapterState ()
     *
     * check the BT adapter's state; return: TRUE - BT adapter is switched on; otherwise - FALSE
     *
     */
    private boolean checkBtAdapterState() {

        // Re-reads the adapter on every call. When Bluetooth is off, this starts the system enable
        // dialog and returns false. A cancel in that dialog finishes the activity in
        // onActivityResult.
        bluetoothAdapter = bluetoothManager.getAdapter();

        // если блютуз не включен
        if ((bluetoothAdapter == null || !bluetoothAdapter.isEnabled())) {

            //запрашиваем включение блютуза (разрешение будет запрашиваться от системы)
            Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            startActivityForResult(enableBtIntent, enableBtRequestCode);

            // выходим из метода
            return false;
        }

        return true;
    }


    /*
     *
     * method: checkLocationPermision ()
     *
     * checks the location permission and requests it if it is not granted
     */
    private void checkLocationPermision() {
        // Any exception is only printed, and permissionGranted then keeps its previous value.
        try {
            // для Android 6
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

                // проверяем, предоставлено ли программе разрешение на доступ к данным о местоположении
                // если нет, то запрашиваем его у пользователя
                boolean permission = (ContextCompat.checkSelfPermission(this,
                        Manifest.permission.ACCESS_COARSE_LOCATION)
                        == PackageManager.PERMISSION_GRANTED);

                if (!permission) {
                    // The request is asynchronous. Scanning starts from onRequestPermissionsResult
                    // if the user grants it.
                    requestPermissions(new String[]{Manifest.permission.ACCESS_COARSE_LOCATION}, PERMISSION_REQUEST_COARSE_LOCATION);
                    permissionGranted = false;
                } else {
                    permissionGranted = true;
                }
            } else {
                permissionGranted = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // ////////////////////////////////////
    private void hrmDisplayPreviousSensor() {
        // Shows the active sensor stored in ObjectBox, or the "- // -" placeholder when there is
        // none.
        if (obHrmSensorUtils != null && obHrmSensorUtils.getActiveSensor() != null) {

            mTvSelectedDeviceAddress.setText(obHrmSensorUtils.getActiveSensor().getDeviceAddress());
            mTvSelectedDeviceName.setText(obHrmSensorUtils.getActiveSensor().getName());
        } else {
            mTvSelectedDeviceAddress.setText("- // -");
            mTvSelectedDeviceName.setText("- // -");
        }
    }

    /**
     * Runs on every onResume that passes the adapter check, so the views are looked up and the
     * listeners attached again each time.
     */
    private void hrmInitGUI() {
        // извлекаем указатели
        mDeviceList = (ListView) findViewById(R.id.lvDeviceList);
        mTvSelectedDeviceAddress = (TextView) findViewById(R.id.tvSelectedDeviceAddress);
        mTvSelectedDeviceName = (TextView) findViewById(R.id.mTvSelectedDeviceName);
        cvAttentionMess = (CardView) findViewById(R.id.cvAttentionMess);

        // Создаем обработчик нажатий для кнопки обновления списка
        ivRefreshDeviceList = (ImageView) findViewById(R.id.ivRefreshDeviceList);
        ivRefreshDeviceList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                refreshDeviceList();
            }
        });

        // Создаем обработчик нажатий для кнопки с переходом на страницу блютуза
        ibtnGoToBtPanel = (ImageView) findViewById(R.id.mIvBtSensorIcon);
        ibtnGoToBtPanel.setColorFilter(getResources().getColor(R.color.icon_color_bluetooth_on));
        ibtnGoToBtPanel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //-- открываем настройки блютуза
                Intent enableBtIntent = new Intent(Settings.ACTION_BLUETOOTH_SETTINGS);
                startActivity(enableBtIntent);
            }
        });

        ProgressBar mProgressBar = (ProgressBar) findViewById(R.id.progressBar);
        mProgressBar.setVisibility(View.VISIBLE);

        linearLayoutSelectedDeviceList = (LinearLayout) findViewById(R.id.linearLayoutSelectedDeviceList);
        linearLayoutDescription = (LinearLayout) findViewById(R.id.linearLayoutDescription);
    }

    private void hrmInitListDevices() {
        // Selecting a row with a MAC address saves the device, stores it as the active sensor, posts that sensor on
        // EventBus and closes the page.
        AdapterView.OnItemClickListener clickListener = new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // находим устройство в выбранной позиции
                BleDevicesData device = (BleDevicesData) mDeviceList.getItemAtPosition(position);

                // если устройство на позиции содержит MAC-адрес
                if (device.getDeviceAddress() != null && !device.getDeviceAddress().isEmpty()) {
                    mTvSelectedDeviceAddress.setText(device.getDeviceAddress());
                    mTvSelectedDeviceName.setText(device.getDeviceName());

                } else {
                    mTvSelectedDeviceAddress.setText("NONE");
                    mTvSelectedDeviceName.setText("NONE");
                    Toast.makeText(getApplicationContext(),
                            "You can not select a device without an MAC-address!", Toast.LENGTH_LONG).show();
                    return;

                }

                // сохраняем выбранное устройство
                mHrmSensorChanged = deviceSearchingUtils.saveSelectedDevice(device);

                // ## ObjectBox ##
                ObHrmSensorUtils obHrmSensorRepository = new ObHrmSensorUtils(mBoxStore);

                // сохраняем выбранное устройство как активный датчик
                obHrmSensorRepository.addActiveSensor(device.getDeviceName() ,device.getDeviceAddress());
                // The sensor is read back from the store, so subscribers receive the stored active
                // sensor rather than the list row.
                ObHrmSensor hrmSensor = obHrmSensorRepository.getActiveSensor();

                EventBus.getDefault().post(hrmSensor);

                // закрываем activity для выбора устройств и возвращаемся в прежнюю активность
                finish();
            }

        };

        mDeviceList.setOnItemClickListener(clickListener);
    }

    /**
     * Runs only when the sensor selection changed and the API level is below 21. It switches the
     * adapter off and on again and blocks the calling thread for about 2.5 s in total.
     */
    private void hrmSwitchOffBluetoothAdapter19() {
        // проверяем, изменены ли настройки  HRM-датчика
        if (!mHrmSensorChanged) return;

        // проверяем API устройства
        // отрабатывает только для API 19 и 20
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) return;

        // извелкаем BluetoothManager
        final BluetoothManager bluetoothManager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
        // Stops here with an exception when the system has no Bluetooth service.
        if (bluetoothManager == null)
            throw new IllegalArgumentException("BLUETOOTH_SERVICE does't exist!");

        // получаем BluetoothAdapter bluetoothAdapter
        BluetoothAdapter bluetoothAdapter = bluetoothManager.getAdapter();
        // Without an adapter there is nothing to restart, so the pauses are skipped.
        if (bluetoothAdapter != null) {
            // отключаем блютуз
            bluetoothAdapter.disable();

            // An interrupted pause is only printed, and the enable step still follows.
            try {
                // делаем паузу для отключения Блютуз-модуля
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            // включаем блютуз
            bluetoothAdapter.enable();

            try {
                // делаем паузу для включения Блютуз-модуля
                Thread.sleep(1500);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    // ////////////////////////////////////
    // -- абстрактные методы, которые
    // -- должны быть переопределены
    // -- в классах-наследниках
    abstract void setScanning(boolean status);

    /**
     * Subclasses call this from onCreate. setScanning passes the callback it builds, so it must
     * run before any scan starts.
     */
    abstract void initScanCallback();


    /*
     *
     *  setViewsVisibility ()
     *
     *  Устанавливает видимость элементов в зависимости от предоставленных пользователем прав
     */
    private void setViewsVisibility() {
        // если устройство работает под управлением  ОС,  начиная  с  ревизии
        // MARSHMALLOW (API  23),  то переключатель видимости работает по
        // результатам проверки, получил ли класс разрешение от пользователя
        // на доступ к сервисам геолокации.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            // Without the location permission on API 23+, only the description is shown, and the
            // device list and attention card are hidden.
            if (!permissionGranted) {
                if (linearLayoutSelectedDeviceList != null && linearLayoutDescription != null) {
                    linearLayoutSelectedDeviceList.setVisibility(View.GONE);
                    linearLayoutDescription.setVisibility(View.VISIBLE);
                    cvAttentionMess.setVisibility(View.GONE);
                }
            } else {
                if (linearLayoutSelectedDeviceList != null && linearLayoutDescription != null) {
                    linearLayoutSelectedDeviceList.setVisibility(View.VISIBLE);
                    linearLayoutDescription.setVisibility(View.GONE);
                    cvAttentionMess.setVisibility(View.VISIBLE);
                }
            }
        } else {
            // Below API 23 there is no runtime location permission, so the device list is always
            // shown.
            if (linearLayoutSelectedDeviceList != null && linearLayoutDescription != null) {
                linearLayoutSelectedDeviceList.setVisibility(View.VISIBLE);
                linearLayoutDescription.setVisibility(View.GONE);
                cvAttentionMess.setVisibility(View.VISIBLE);
            }
        }
    }


    /*
     *
     *  onActivityResult ()
     *
     *  Result of enabling Bluetooth.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelling the enable dialog closes the page. Any other result goes on to the
        // superclass.
        if (requestCode == enableBtRequestCode) {
            // если "BT-on" был ОТКЛОНЕН пользователем
            if (resultCode == Activity.RESULT_CANCELED) {
                // закрываем активити
                finish();
                return;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }


    /*
     *
     * method: onCreate ()
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bluetoth_device_searching_19);

        // проверяем, имеет ли система возможность работать с устройствами BLE
        if (!getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
            Toast.makeText(this, "BLE Not Supported", Toast.LENGTH_SHORT).show();
            // finish() only schedules closing, so the setup below still runs.
            finish();
        }

        // извлекаем ссылку на блютуз-сервис
        bluetoothManager = ((BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE));
        // Stops here with an exception when the system has no Bluetooth service.
        if (bluetoothManager == null)
            throw new IllegalArgumentException("BLUETOOTH_SERVICE does't exist!");

        // ## ObjectBox ##
        mBoxStore = ((ObjectBoxBaseApp) getApplication()).getBoxStore();
        // Used by hrmDisplayPreviousSensor to show the currently active sensor.
        obHrmSensorUtils = new ObHrmSensorUtils(mBoxStore);

        //запрашиваем разрешение на доступ к службам геолокации
        checkLocationPermision();
    }


    /*
     *
     * method: onDestroy ()
     */
    @Override
    protected void onDestroy() {
        // Stays null when every onResume returned early because Bluetooth was off.
        if (deviceSearchingUtils != null)
            deviceSearchingUtils.clear();
        super.onDestroy();
    }


    /*
     *
     * method: onPause ()
     */
    @Override
    protected void onPause() {
        // bluetoothAdapter is null until checkBtAdapterState has run, and scanning is only stopped
        // while the adapter is on.
        super.onPause();

        // Останавливаем сканирование после деактивации страницы
        if (bluetoothAdapter != null && bluetoothAdapter.isEnabled())
            setScanning(false);
    }


    /*
     *
     * method: onRequestPermissionsResult ()
     *
     * Callback received when a permissions request has been completed.
     */
    @Override
    public void onRequestPermissionsResult(final int requestCode, @NonNull final String[] permissions,
                                           @NonNull final int[] grantResults) {
        // An empty grantResults, as when the request is interrupted, is handled the same as a
        // denial. Visibility is refreshed for every request code.
        if (requestCode == PERMISSION_REQUEST_COARSE_LOCATION) {
            // проверяем, предоставлено ли программе разрешение на доступ к данным о местоположении
            // если предоставлено, то ...
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // запускаем процедуру сканирования BT-устройств
                setScanning(true);
                permissionGranted = true;
            } else {
                // отключаем BT-сканнер
                setScanning(false);
            }
        }
        // установим видимость элементов
        setViewsVisibility();
    }


    /*
     *
     * method: onResume ()
     */
    @Override
    protected void onResume() {
        // The adapter check comes first. The views, list and helpers are set up only when
        // Bluetooth is on, and the check repeats on the resume after the enable dialog.
        super.onResume();

        // проверяем состояние адаптера, и если блютуз выключен,
        // то выходим из метода
        if (!checkBtAdapterState())
            return;

        // ###################
        hrmInitGUI();
        hrmDisplayPreviousSensor();
        hrmInitListDevices();

        //-- создаем HrmDeviceSearchingUtils
        deviceSearchingUtils = new HrmDeviceSearchingUtils(
                this.getApplicationContext()
        );

        // получаем "deviceHandler"
        deviceHandler = deviceSearchingUtils.getDeviceHandler();

        // получаем "viewHandler"
        viewHandler = deviceSearchingUtils.getViewHandler();
        // The list view is attached before the first refresh so that the results have a view to
        // show in.
        viewHandler.setListView(mDeviceList); // присоединяем к нему listview

        // обновляем список
        deviceSearchingUtils.refreshDeviceList();

        // с полученным разрешением запускаем сканирование при каждом открытии страницы
        if (permissionGranted)
            setScanning(true);

        // установим видимость элементов
        setViewsVisibility();
    }


    /*
     *
     * method: onStop ()
     */
    @Override
    protected void onStop() {
        // The adapter restart runs only after the page is no longer visible.
        super.onStop();

        //-- обходное решение: перезапускаем блютуз адаптер
        hrmSwitchOffBluetoothAdapter19();
    }


    /*
     *
     * method: refreshDeviceList ()
     *
     */
    public void refreshDeviceList() {
        // Останавливаем сканирование
        setScanning(false);

        // Gives the stopped scan 200 ms on the calling thread before the adapter is checked and
        // scanning is restarted. This method runs from the refresh icon, which only exists after
        // onResume has created deviceSearchingUtils.
        try {
            Thread.sleep(200);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        // проверяем состояние адаптера BT,  и если блютуз выключен, то выходим из метода
        if (!checkBtAdapterState()) {
            // если BT выключен, то отображаем "контентную" зону
            setViewsVisibility();
            // With Bluetooth off, the enable dialog is already showing, so no scan or list refresh
            // is started.
            return;
        }


        // Так как на Android с версии 6.0 для сканирования устройств нам обязательно нужно
        // получение пользовательского разрешения на использования служб геолокации,
        // то запрос на предоставление разрешения на использования служб геолокации
        // должен стоять здесь.

        // запрашиваем разрешение на использование служб геолокации
        checkLocationPermision();

        // если разрешение предоставлено, то запускаем сканирование
        if (permissionGranted)
            setScanning(true);


        // обновляем список устройств
        deviceSearchingUtils.refreshDeviceList();

        // устанавливаем видимость элементов
        setViewsVisibility();
    }

}
