/*
 * Writes ObUserProfile objects into ObjectBox and reads their ids, mapping each persisted field to
 * its property id from the ObUserProfile_ metadata. put spreads the fields over several collect
 * calls on the same native cursor. The first call passes flag 1. The last call carries the entity
 * id and flag 2, and returns the stored id, which is then written back into the entity. Factory
 * lets the store create a cursor bound to a transaction.
 */
package com.dalrono.whatsheartwithlivedata.object_box_classes;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;

public final class ObUserProfileCursor extends Cursor<ObUserProfile> {
    /**
     * Property ids are read once from the metadata. Each one must match a field read in put; a
     * field not passed there is not stored.
     */
    private final static ObUserProfile_.ObUserProfileIdGetter ID_GETTER = ObUserProfile_.__ID_GETTER;
    
    private final static int __ID_userAccountType = ObUserProfile_.userAccountType.id;
    private final static int __ID_country = ObUserProfile_.country.id;
    private final static int __ID_countryCode = ObUserProfile_.countryCode.id;
    private final static int __ID_email = ObUserProfile_.email.id;
    private final static int __ID_unitDistance = ObUserProfile_.unitDistance.id;
    private final static int __ID_unitTemperature = ObUserProfile_.unitTemperature.id;
    private final static int __ID_unitWeight = ObUserProfile_.unitWeight.id;
    private final static int __ID_userGender = ObUserProfile_.userGender.id;
    private final static int __ID_userBirthDay = ObUserProfile_.userBirthDay.id;
    private final static int __ID_userBirthMonth = ObUserProfile_.userBirthMonth.id;
    private final static int __ID_userBirthYear = ObUserProfile_.userBirthYear.id;
    private final static int __ID_userHeight = ObUserProfile_.userHeight.id;
    private final static int __ID_userHeightUnit = ObUserProfile_.userHeightUnit.id;
    private final static int __ID_userWeight = ObUserProfile_.userWeight.id;
    private final static int __ID_userWeightUnit = ObUserProfile_.userWeightUnit.id;
    private final static int __ID_userRestingPulse = ObUserProfile_.userRestingPulse.id;
    private final static int __ID_userMaxPulseCalcFormula = ObUserProfile_.userMaxPulseCalcFormula.id;
    private final static int __ID_userZoneCalcFormulaType = ObUserProfile_.userZoneCalcFormulaType.id;
    private final static int __ID_userZoneSelectionMode = ObUserProfile_.userZoneSelectionMode.id;
    private final static int __ID_userMaxPulseCalcMode = ObUserProfile_.userMaxPulseCalcMode.id;
    private final static int __ID_userMaxPulseManualValue = ObUserProfile_.userMaxPulseManualValue.id;
    private final static int __ID_caloriesEquationType = ObUserProfile_.caloriesEquationType.id;
    private final static int __ID_fatPercent = ObUserProfile_.fatPercent.id;
    private final static int __ID_selectedPulseZoneNumber = ObUserProfile_.selectedPulseZoneNumber.id;
    private final static int __ID_savingTime = ObUserProfile_.savingTime.id;
    private final static int __ID_isPersonalDataPermited = ObUserProfile_.isPersonalDataPermited.id;
    private final static int __ID_sessionType = ObUserProfile_.sessionType.id;
    private final static int __ID_sessionCategoryValue = ObUserProfile_.sessionCategoryValue.id;
    private final static int __ID_gpsDataUsed = ObUserProfile_.gpsDataUsed.id;
    private final static int __ID_cardioDataUsed = ObUserProfile_.cardioDataUsed.id;
    private final static int __ID_smsAlertsUsed = ObUserProfile_.smsAlertsUsed.id;


    @Internal
    static final class Factory implements CursorFactory<ObUserProfile> {
        @Override
        public Cursor<ObUserProfile> createCursor(Transaction tx, long cursorHandle, BoxStore boxStoreForEntities) {
            return new ObUserProfileCursor(tx, cursorHandle, boxStoreForEntities);
        }
    }


    public ObUserProfileCursor(Transaction tx,long cursor,BoxStore boxStore) {
        super(tx, cursor, ObUserProfile_.__INSTANCE, boxStore);
    }


    @Override
    public final long getId(ObUserProfile entity) {
        return ID_GETTER.getId(entity);
    }

    @Override
    public final long put(ObUserProfile entity) {
        // A null String gets property id 0, so that slot is passed like the other unused slots (id
        // 0, value null or 0) instead of carrying a value.
        String country = entity.getCountry();
        int __id1 = country != null ? __ID_country : 0;
        String countryCode = entity.getCountryCode();
        int __id2 = countryCode != null ? __ID_countryCode : 0;
        String email = entity.getEmail();
        int __id3 = email != null ? __ID_email : 0;
        // First part of a multi-call write, with flag 1 and id 0. The order of these calls
        // matters: only the final call passes the real entity id and flag 2 and yields the id.
        collect313311(cursor, 0, 1, __id1, country, __id2, countryCode, __id3, email, 0, null,
                __ID_savingTime, entity.getSavingTime(), __ID_userAccountType, entity.getUserAccountType(), __ID_unitDistance, entity.getUnitDistance(),
                __ID_unitTemperature, entity.getUnitTemperature(), __ID_unitWeight, entity.getUnitWeight(), __ID_userGender, entity.getUserGender(),
                __ID_userHeight, entity.getUserHeight(),0, 0);
        // Birth date, units, resting pulse and weight. The float userWeight goes in the float slot
        // near the end, the way userHeight does above.
        collect313311(cursor, 0, 0, 0, null, 0, null, 0, null, 0, null,
                __ID_userBirthDay, entity.getUserBirthDay(), __ID_userBirthMonth, entity.getUserBirthMonth(), __ID_userBirthYear, entity.getUserBirthYear(),
                __ID_userHeightUnit, entity.getUserHeightUnit(), __ID_userWeightUnit, entity.getUserWeightUnit(), __ID_userRestingPulse, entity.getUserRestingPulse(),
                __ID_userWeight, entity.getUserWeight(), 0, 0);
        collect313311(cursor, 0, 0, 0,  null, 0,  null, 0, null, 0, null, __ID_userMaxPulseCalcFormula, entity.getUserMaxPulseCalcFormula(),
                __ID_userZoneCalcFormulaType, entity.getUserZoneCalcFormulaType(), __ID_userZoneSelectionMode, entity.getUserZoneSelectionMode(), __ID_userMaxPulseCalcMode,
                entity.getUserMaxPulseCalcMode(), __ID_userMaxPulseManualValue, entity.getUserMaxPulseManualValue(), __ID_caloriesEquationType, entity.getCaloriesEquationType(),
                __ID_fatPercent, entity.getFatPercent(), 0, 0);
        // Booleans are stored as 1 or 0. sessionCategoryValue is read through its getter, so a 0
        // is written as 1004.
        collect004000(cursor, 0, 0, __ID_selectedPulseZoneNumber, entity.getSelectedPulseZoneNumber(), __ID_sessionType, entity.getSessionType(),__ID_sessionCategoryValue, entity.getSessionCategoryValue(),
                __ID_isPersonalDataPermited, entity.isPersonalDataPermited() ? 1 : 0);
        // Final part. An entity id of 0 makes the store assign a new id, and a non-zero id
        // overwrites that row. The returned id is the one actually used.
        long __insertedId = collect004000(cursor, entity.getId(), 2, __ID_gpsDataUsed, entity.isGpsDataUsed() ? 1 : 0,
                __ID_cardioDataUsed, entity.isCardioDataUsed() ? 1 : 0, __ID_smsAlertsUsed, entity.isSmsAlertsUsed() ? 1 : 0, 0, 0);

        // Written back so that a later put of the same object updates its row rather than
        // inserting another.
        entity.setId(__insertedId);
        return __insertedId;
    }
}
