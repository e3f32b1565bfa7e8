package com.dalrono.whatsheartwithlivedata.activities.check_required_parameters_activity;

import com.dalrono.whatsheartwithlivedata.object_box_classes.ObHrmSensorUtils;
import com.dalrono.whatsheartwithlivedata.object_box_classes.ObUserProfile;
import com.dalrono.whatsheartwithlivedata.object_box_classes.ObUserProfileRepository;

import io.objectbox.BoxStore;

/**  Утилита для проверки наличия данных, необходимых для успешного выполнения запущенной службы
 * Включает проверку информации об:
 * - UserProfile пользователя
 * - Активность информации о правилах получения, обработки и хранения персональных данных?
 * - Выбранном и активном  bluetooth gatt сенсоре
 */

public class CheckPersonalDataPermissionUtils {
    private ObUserProfileRepository mObUserProfileRepository;
    private ObUserProfile mObUserProfile;
    private ObHrmSensorUtils mObHrmSensorUtils;

    private BoxStore mBoxStore;

    /**
     * Both helpers read through the BoxStore passed in here, so all checks see the same database.
     */
    public CheckPersonalDataPermissionUtils(BoxStore boxStore) {
        mBoxStore = boxStore;

        // Получаю репозиторий доступа к рабочим данным UserProfile
        mObUserProfileRepository = new ObUserProfileRepository(mBoxStore);
        // Получаю репозиторий ля работы с описателями сенсоров
        mObHrmSensorUtils = new ObHrmSensorUtils(mBoxStore);
    }

    //********************  Обслуживающие методы ********************************************
    // Выдает true только если все проверки удачны
    public boolean isAllCheckedDataExist() {
        boolean isAllDataExist = true;
        // The || chain stops at the first failed check, so the later database reads are skipped. A
        // full pass loads the last profile twice: once in the profile check and once in the
        // permission check.
        if (!isUserProfileExit()
                ||  !isUserPersonalDataPermited()
                ||  !isActiveBtSensorExist()) {
            isAllDataExist = false;
        }
        return isAllDataExist;
    }

    //*********************** методы проверки *********************************
    // true - бд содержит профиль пользователя
    public boolean isUserProfileExit() {
        // Only the most recently stored profile counts. Older profiles are never checked.
        ObUserProfile obUserProfile = mObUserProfileRepository.restoreLastUserProfile();
        return obUserProfile != null;
    }

    // true  если пользователь дал персональное разрешение на получение, обработку, хранение персональных данных
    public boolean isUserPersonalDataPermited() {
        // The loaded profile is kept in a field and replaced on every call. No profile means no
        // permission.
        mObUserProfile = mObUserProfileRepository.restoreLastUserProfile();
        if (mObUserProfile != null) {
            return mObUserProfile.isPersonalDataPermited();
        } else {
            return false;
        }
    }

    // true если БД содержит активную запись о выбраном bt gatt сенсоое
    public boolean isActiveBtSensorExist() {
        return mObHrmSensorUtils.isActiveSensorExist();
    }

    // true если БД содержит активную запись о включенном bt gatt сенсоре
    public boolean isBtSensorOn() {
        // This answers from the same active-sensor record as isActiveBtSensorExist.
        return mObHrmSensorUtils.isActiveSensorExist();
    }

}
