/*
 * Describes the ObUserProfile entity to ObjectBox. One static Property descriptor per persisted
 * field serves for building queries and naming database columns. The EntityInfo methods hand the
 * library the shared static values: the property list, the id property, the cursor factory, the id
 * getter, the names, the entity id and the class. Everything is static and immutable, so all
 * callers share one description.
 */
package com.dalrono.whatsheartwithlivedata.object_box_classes;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

/**
 * Properties for entity "ObUserProfile". Can be used for QueryBuilder and for referencing DB names.
 */
public final class ObUserProfile_ implements EntityInfo<ObUserProfile> {
    // @formatter:off
    public static final String __DB_NAME = "ObUserProfile"

    ;

    /**
     * Entity id in the stored model; getEntityId returns the same literal, so the two must stay
     * equal.
     */
    public static final int __ENTITY_ID = 23;

    /**
     * The same string as __DB_NAME, and getEntityName repeats it as a literal.
     */
    public static final String __ENTITY_NAME = "ObUserProfile";

    public static final Class<ObUserProfile> __ENTITY_CLASS = ObUserProfile.class;

    /**
     * Factory the library uses to create cursors that read and write ObUserProfile objects.
     */
    public static final CursorFactory<ObUserProfile> __CURSOR_FACTORY = new ObUserProfileCursor.Factory();

    /**
     * Returned by getIdGetter so the library can read an object's id without reflection.
     */
    @Internal
    static final ObUserProfileIdGetter __ID_GETTER = new ObUserProfileIdGetter();

    /**
     * Must be initialised before the properties below, because static fields initialise in textual
     * order and each Property receives it; declared later, they would receive null.
     */
    public final static ObUserProfile_ __INSTANCE = new ObUserProfile_();

    /**
     * Arguments: owning entity, ordinal, model property id, Java type, field name, an id-property
     * flag (true only here) and the database name.
     */
    public final static Property<ObUserProfile> id = new Property<>(__INSTANCE, 0, 1, long.class, "id", true, "id");

    /**
     * The ordinal follows field order, but the third number is the model's property id and does
     * not run in sequence (9 here). Changing it would point at a different stored property.
     */
    public final static Property<ObUserProfile> userAccountType = new Property<>(__INSTANCE, 1, 9, int.class, "userAccountType");

    public final static Property<ObUserProfile> country = new Property<>(__INSTANCE, 2, 2, String.class, "country");

    public final static Property<ObUserProfile> countryCode = new Property<>(__INSTANCE, 3, 3, String.class, "countryCode");

    public final static Property<ObUserProfile> email = new Property<>(__INSTANCE, 4, 4, String.class, "email");

    public final static Property<ObUserProfile> unitDistance = new Property<>(__INSTANCE, 5, 5, int.class, "unitDistance");

    public final static Property<ObUserProfile> unitTemperature = new Property<>(__INSTANCE, 6, 12, int.class, "unitTemperature");

    public final static Property<ObUserProfile> unitWeight = new Property<>(__INSTANCE, 7, 13, int.class, "unitWeight");

    public final static Property<ObUserProfile> userGender = new Property<>(__INSTANCE, 8, 18, int.class, "userGender");

    public final static Property<ObUserProfile> userBirthDay = new Property<>(__INSTANCE, 9, 26, int.class, "userBirthDay");

    public final static Property<ObUserProfile> userBirthMonth = new Property<>(__INSTANCE, 10, 27, int.class, "userBirthMonth");

    public final static Property<ObUserProfile> userBirthYear = new Property<>(__INSTANCE, 11, 28, int.class, "userBirthYear");

    public final static Property<ObUserProfile> userHeight = new Property<>(__INSTANCE, 12, 15, float.class, "userHeight");

    public final static Property<ObUserProfile> userHeightUnit = new Property<>(__INSTANCE, 13, 19, int.class, "userHeightUnit");

    public final static Property<ObUserProfile> userWeight = new Property<>(__INSTANCE, 14, 16, float.class, "userWeight");

    public final static Property<ObUserProfile> userWeightUnit = new Property<>(__INSTANCE, 15, 20, int.class, "userWeightUnit");

    public final static Property<ObUserProfile> userRestingPulse = new Property<>(__INSTANCE, 16, 22, int.class, "userRestingPulse");

    public final static Property<ObUserProfile> userMaxPulseCalcFormula = new Property<>(__INSTANCE, 17, 24, int.class, "userMaxPulseCalcFormula");

    public final static Property<ObUserProfile> userZoneCalcFormulaType = new Property<>(__INSTANCE, 18, 31, int.class, "userZoneCalcFormulaType");

    public final static Property<ObUserProfile> userZoneSelectionMode = new Property<>(__INSTANCE, 19, 43, int.class, "userZoneSelectionMode");

    public final static Property<ObUserProfile> userMaxPulseCalcMode = new Property<>(__INSTANCE, 20, 44, int.class, "userMaxPulseCalcMode");

    public final static Property<ObUserProfile> userMaxPulseManualValue = new Property<>(__INSTANCE, 21, 46, int.class, "userMaxPulseManualValue");

    public final static Property<ObUserProfile> caloriesEquationType = new Property<>(__INSTANCE, 22, 33, int.class, "caloriesEquationType");

    public final static Property<ObUserProfile> fatPercent = new Property<>(__INSTANCE, 23, 34, float.class, "fatPercent");

    public final static Property<ObUserProfile> selectedPulseZoneNumber = new Property<>(__INSTANCE, 24, 25, int.class, "selectedPulseZoneNumber");

    public final static Property<ObUserProfile> savingTime = new Property<>(__INSTANCE, 25, 30, long.class, "savingTime");

    public final static Property<ObUserProfile> isPersonalDataPermited = new Property<>(__INSTANCE, 26, 32, boolean.class, "isPersonalDataPermited");

    public final static Property<ObUserProfile> sessionType = new Property<>(__INSTANCE, 27, 35, int.class, "sessionType");

    public final static Property<ObUserProfile> sessionCategoryValue = new Property<>(__INSTANCE, 28, 41, int.class, "sessionCategoryValue");

    public final static Property<ObUserProfile> gpsDataUsed = new Property<>(__INSTANCE, 29, 37, boolean.class, "gpsDataUsed");

    public final static Property<ObUserProfile> cardioDataUsed = new Property<>(__INSTANCE, 30, 38, boolean.class, "cardioDataUsed");

    public final static Property<ObUserProfile> smsAlertsUsed = new Property<>(__INSTANCE, 31, 39, boolean.class, "smsAlertsUsed");

    /**
     * Each property's ordinal equals its index here, 0 through 31, so new properties need the next
     * ordinal and a matching position.
     */
    @SuppressWarnings("unchecked")
    public final static Property<ObUserProfile>[] __ALL_PROPERTIES = new Property[]{
        id,
        userAccountType,
        country,
        countryCode,
        email,
        unitDistance,
        unitTemperature,
        unitWeight,
        userGender,
        userBirthDay,
        userBirthMonth,
        userBirthYear,
        userHeight,
        userHeightUnit,
        userWeight,
        userWeightUnit,
        userRestingPulse,
        userMaxPulseCalcFormula,
        userZoneCalcFormulaType,
        userZoneSelectionMode,
        userMaxPulseCalcMode,
        userMaxPulseManualValue,
        caloriesEquationType,
        fatPercent,
        selectedPulseZoneNumber,
        savingTime,
        isPersonalDataPermited,
        sessionType,
        sessionCategoryValue,
        gpsDataUsed,
        cardioDataUsed,
        smsAlertsUsed
    };

    /**
     * Alias of id, returned by getIdProperty.
     */
    public final static Property<ObUserProfile> __ID_PROPERTY = id;

    @Override
    public Property<ObUserProfile>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public Property<ObUserProfile> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public IdGetter<ObUserProfile> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public CursorFactory<ObUserProfile> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Override
    public int getEntityId() {
        // A literal equal to __ENTITY_ID rather than a read of that field.
        return 23;
    }

    @Override
    public String getEntityName() {
        return "ObUserProfile";
    }

    @Override
    public String getDbName() {
        return __DB_NAME;
    }

    @Override
    public Class<ObUserProfile> getEntityClass() {
        return __ENTITY_CLASS;
    }

    @Internal
    static final class ObUserProfileIdGetter implements IdGetter<ObUserProfile> {
        @Override
        public long getId(ObUserProfile object) {
            return object.getId();
        }
    }

}
