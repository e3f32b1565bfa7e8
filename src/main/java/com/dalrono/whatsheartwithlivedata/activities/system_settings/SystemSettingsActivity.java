/*
 * Lets the user switch two app settings stored in ObjectBox: keeping the screen on, and vibration.
 * onCreate takes the BoxStore from the application object, builds the repository and makes this
 * activity the listener of both switches. onResume reloads the settings and sets the switches from
 * them. onCheckedChanged writes the toggled flag into the loaded object and saves it.
 */
package com.dalrono.whatsheartwithlivedata.activities.system_settings;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.CompoundButton;
import android.widget.Switch;

import com.dalrono.whatsheartwithlivedata.R;
import com.dalrono.whatsheartwithlivedata.object_box_classes.ObHrmSystemSettings;
import com.dalrono.whatsheartwithlivedata.object_box_classes.ObHrmSystemSettingsRepository;
import com.dalrono.whatsheartwithlivedata.object_box_classes.ObjectBoxBaseApp;

import io.objectbox.BoxStore;

/**
 * Класс (активити), в кот-м задаются настройки приложения,
 * хранящиеся в БД (ObHrmSystemSettings)
 */

public class SystemSettingsActivity extends AppCompatActivity implements CompoundButton.OnCheckedChangeListener{

    // Объекты ObjectBox:
    private BoxStore mBoxStore;
    private ObHrmSystemSettingsRepository mObHrmSystemSettingsRepository;
    private ObHrmSystemSettings mObHrmSystemSettings;

    // Controls:
    private Switch swScreenOnFlagKeeped;
    private Switch swVibroOnOff;

    /**
     * setChecked calls the listener only when the state actually changes, so restoring the
     * switches can save the just-loaded values back unchanged.
     */
    private void iniViews(){
        swScreenOnFlagKeeped.setChecked(mObHrmSystemSettings.isScreenOnFlagKeeped());
        swVibroOnOff.setChecked(mObHrmSystemSettings.isVibroOnOff());
    }


    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (buttonView.getId()){
            case R.id.swSreenOnFlagKeeped:
                // The settings object is null until the first onResume, because the listener is
                // attached in onCreate; such a change is dropped without a save.
                if(mObHrmSystemSettings != null){
                    mObHrmSystemSettings.setScreenOnFlagKeeped(isChecked);
                }
                else{
                    return;
                }
                break;

            case R.id.swVibroOnOff:
                if(mObHrmSystemSettings != null) {
                    mObHrmSystemSettings.setVibroOnOff(isChecked);
                }
                else{
                    return;
                }
                break;

            default:
                // Any other view id leaves the settings untouched and skips the save.
                return;
        }

        // Reached only after one of the two flags was updated; the whole settings object is
        // written back.
        mObHrmSystemSettingsRepository.saveSystemSettings(mObHrmSystemSettings);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_system_settings);

        // ОБЪЕКТЫ ObjectBox:
        // объект-хранилище (BoxStore):
        mBoxStore = ((ObjectBoxBaseApp)getApplicationContext()).getBoxStore();
        // объект-репозиторий:
        mObHrmSystemSettingsRepository = new ObHrmSystemSettingsRepository(mBoxStore);

        // переключатель "не гасить экран":
        swScreenOnFlagKeeped = (Switch)findViewById(R.id.swSreenOnFlagKeeped);
        swScreenOnFlagKeeped.setOnCheckedChangeListener(this);
        // переключатель вибрации:
        swVibroOnOff = (Switch)findViewById(R.id.swVibroOnOff);
        swVibroOnOff.setOnCheckedChangeListener(this);

    }

    @Override
    protected void onResume() {
        super.onResume();

        // With nothing stored, a new default object is used, and it is first saved when a switch
        // is toggled.
        mObHrmSystemSettings = mObHrmSystemSettingsRepository.restoreSystemSettings();
        if(mObHrmSystemSettings == null){
            mObHrmSystemSettings = new ObHrmSystemSettings();
        }

        iniViews();
    }
}
