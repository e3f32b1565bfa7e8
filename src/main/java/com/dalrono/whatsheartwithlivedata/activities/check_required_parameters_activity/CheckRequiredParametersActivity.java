/*
 * Checks whether a user profile, the user's personal-data permission and an active Bluetooth
 * sensor are stored, and shows a hint card with a button for each item that is missing. Each
 * resume reruns the checks through CheckPersonalDataPermissionUtils, and when all of them pass it
 * posts a StartServicesEventMessage on the default EventBus and closes. The buttons open the
 * profile screen or the sensor search screen through HrmStartActivitiesUtils, and coming back from
 * them resumes this activity, which runs the checks again. Leaving with Back also posts the
 * message, carrying whatever the checks give at that moment.
 */
package com.dalrono.whatsheartwithlivedata.activities.check_required_parameters_activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.Button;
import android.widget.ScrollView;

import com.dalrono.whatsheartwithlivedata.R;
import com.dalrono.whatsheartwithlivedata.object_box_classes.ObjectBoxBaseApp;
import com.dalrono.whatsheartwithlivedata.utils.HrmStartActivitiesUtils;

import io.objectbox.BoxStore;

import org.greenrobot.eventbus.EventBus;

public class CheckRequiredParametersActivity extends AppCompatActivity implements View.OnClickListener {
    private Button btnGetUserProfile;
    private Button btnGetUserPermissions;
    private Button btnSelectBtSensor;

    private CardView cvUserProfile;
    private CardView cvUserPermissions;
    private CardView cvSelectBtSensor;
    private ScrollView scrollViewCheckProfile;

    private CheckPersonalDataPermissionUtils mCheckPersonalDataPermissionUtils;
    private HrmStartActivitiesUtils mHrmStartActivitiesUtils;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_check_required_parameters);

        // Получаю ссылку на BoxStore для создания утилиты проверки данных:
        BoxStore mBoxStore =  ((ObjectBoxBaseApp) getApplication()).getBoxStore();
        // Создаю  утилиту проверки данных:
        mCheckPersonalDataPermissionUtils = new CheckPersonalDataPermissionUtils(mBoxStore);

        // Создаю утилиту для запуска различных activity приложения
        mHrmStartActivitiesUtils = new HrmStartActivitiesUtils(this);

        // This activity listens to all three buttons, and onClick tells them apart by view id.
        btnGetUserProfile = findViewById(R.id.btnGetUserProfile);
        btnGetUserProfile.setOnClickListener(this);
        btnGetUserPermissions = findViewById(R.id.btnGetUserPermissions);
        btnGetUserPermissions.setOnClickListener(this);
        btnSelectBtSensor = findViewById(R.id.btnSelectBtSensor);
        btnSelectBtSensor.setOnClickListener(this);

        cvUserProfile = findViewById(R.id.cvUserProfile);
        cvUserPermissions = findViewById(R.id.cvUserPermissions);
        cvSelectBtSensor = findViewById(R.id.cvSelectBtSensor);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Если нет какой либо информации, то отображаю нужные карточки-подсказки
        if (mCheckPersonalDataPermissionUtils.isAllCheckedDataExist()) {
            // finish only schedules the close, so execution still continues into the card updates
            // below before the activity goes away.
            sendCheckedDataMessage();
            finish();
        }

        // Starts with every card hidden and then reveals only those whose check fails, so a card
        // for data added since the last resume disappears.
        cvUserProfile.setVisibility(View.GONE);
        cvUserPermissions.setVisibility(View.GONE);
        cvSelectBtSensor.setVisibility(View.GONE);

        if (!mCheckPersonalDataPermissionUtils.isUserProfileExit()) {
            cvUserProfile.setVisibility(View.VISIBLE);
        }
        // This check also returns false when no profile exists, so with no profile both the
        // profile card and the permission card are shown.
        if (!mCheckPersonalDataPermissionUtils.isUserPersonalDataPermited()) {
            cvUserPermissions.setVisibility(View.VISIBLE);
        }
        if (!mCheckPersonalDataPermissionUtils.isActiveBtSensorExist()) {
            cvSelectBtSensor.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Posted after the default back handling; the flag reflects the current checks and may be
        // false.
        sendCheckedDataMessage();
    }

    @Override
    public void onClick(View v) {
       // Both profile buttons open the same profile activity and differ only in the argument 0 or
       // 1 handed to HrmStartActivitiesUtils.
       switch (v.getId()) {
           case R.id.btnGetUserProfile:

               mHrmStartActivitiesUtils.startHrmUserProfileActivity(0);

               break;
           case R.id.btnGetUserPermissions:
               mHrmStartActivitiesUtils.startHrmUserProfileActivity(1);
               break;
           case R.id.btnSelectBtSensor:
               mHrmStartActivitiesUtils.startHrmBleDeviceSearchingNordicActivity();
               break;
       }
    }

    // Отправка сообщения главному activity  с информацией о том,
    // что все данные, необходимые проверяемыми службами, присутствуют
        private void sendCheckedDataMessage(){
        StartServicesEventMessage startServicesEventMessage = new StartServicesEventMessage();
        // The flag is computed again here rather than passed in, so callers in onResume and in
        // onBackPressed both report the state at the moment of posting.
        boolean isAllChekedOk = mCheckPersonalDataPermissionUtils.isAllCheckedDataExist();
        startServicesEventMessage.setAllCheckedDataExist(isAllChekedOk);
        EventBus.getDefault().post(startServicesEventMessage);
    }
}
