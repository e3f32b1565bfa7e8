/*
 * Describes the stored form of ObHrmVoiceAlarmParams to ObjectBox through one Property descriptor
 * per stored field, an id getter and a cursor factory. The EntityInfo methods hand these out so
 * the store can read, write and query that entity. Static fields are initialised in declaration
 * order, so __INSTANCE exists before every descriptor that points back to it. The closing static
 * block then packs all 28 descriptors into __ALL_PROPERTIES and names id as the key. Queries refer
 * to the public descriptors, such as zonePulseValueMax, by field.
 */
package com.dalrono.whatsheartwithlivedata.object_box_classes;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;

public final class ObHrmVoiceAlarmParams_ implements EntityInfo<ObHrmVoiceAlarmParams> {

  /**
   * Sized for exactly 28 descriptors, and the static block fills slots 0 to 27 by ordinal. Adding
   * a property means raising this size and adding its slot, or getAllProperties hands out a null
   * entry.
   */
  public static final io.objectbox.Property<ObHrmVoiceAlarmParams>[] __ALL_PROPERTIES = new io.objectbox.Property[28];
  /**
   * Blank final that is assigned only at the end of the static block, after id has been built.
   */
  public static final io.objectbox.Property<ObHrmVoiceAlarmParams> __ID_PROPERTY;
  /**
   * Must stay above the property fields, because each descriptor captures __INSTANCE when it is
   * constructed; if this line ran later they would capture null.
   */
  public static final ObHrmVoiceAlarmParams_ __INSTANCE = new ObHrmVoiceAlarmParams_();

  /**
   * Arguments are owner, ordinal (its index in __ALL_PROPERTIES), model property id, type and
   * name; the trailing true and "id" mark it as the key property and give its stored name. Ordinal
   * and model id are separate numbers, here 0 and 1.
   */
  public static final io.objectbox.Property<ObHrmVoiceAlarmParams> id = new io.objectbox.Property<>(__INSTANCE, 0, 1, Long.TYPE, "id", true, "id");

  /**
   * From here on the second number is the model property id, which does not follow the ordinal
   * order. For example, zonePulseValueMax is ordinal 1 but id 34, and isPulseToSpeechEnabled is
   * ordinal 5 but id 2, so ids must not be renumbered to match positions.
   */
  public static final io.objectbox.Property<ObHrmVoiceAlarmParams> zonePulseValueMax = new io.objectbox.Property<>(__INSTANCE, 1, 34, Integer.TYPE, "zonePulseValueMax");

  public static final io.objectbox.Property<ObHrmVoiceAlarmParams> zonePulseValueMin = new io.objectbox.Property<>(__INSTANCE, 2, 35, Integer.TYPE, "zonePulseValueMin");

  /**
   * Uses String.class, unlike the Integer.TYPE and Boolean.TYPE descriptors, which are primitive
   * class tokens; each type here must agree with the entity's field type.
   */
  public static final io.objectbox.Property<ObHrmVoiceAlarmParams> language = new io.objectbox.Property<>(__INSTANCE, 3, 51, String.class, "language");

  public static final io.objectbox.Property<ObHrmVoiceAlarmParams> country = new io.objectbox.Property<>(__INSTANCE, 4, 52, String.class, "country");

  public static final io.objectbox.Property<ObHrmVoiceAlarmParams> isPulseToSpeechEnabled = new io.objectbox.Property<>(__INSTANCE, 5, 2, Boolean.TYPE, "isPulseToSpeechEnabled");

  public static final io.objectbox.Property<ObHrmVoiceAlarmParams> isSoundAlarmEnabled = new io.objectbox.Property<>(__INSTANCE, 6, 56, Boolean.TYPE, "isSoundAlarmEnabled");

  public static final io.objectbox.Property<ObHrmVoiceAlarmParams> isVibroEnabled = new io.objectbox.Property<>(__INSTANCE, 7, 4, Boolean.TYPE, "isVibroEnabled");

  /**
   * The High, Normal and Low groups each hold six descriptors in the same sequence, at ordinals
   * 8-13, 14-19 and 20-25. The sequence is: alert flag, period index, period value, prefix flag,
   * user phrase and phrase resid.
   */
  public static final io.objectbox.Property<ObHrmVoiceAlarmParams> isPulseAlertAllowedHigh = new io.objectbox.Property<>(__INSTANCE, 8, 14, Boolean.TYPE, "isPulseAlertAllowedHigh");

  public static final io.objectbox.Property<ObHrmVoiceAlarmParams> pulseNotificationPeriodIndexHigh = new io.objectbox.Property<>(__INSTANCE, 9, 26, Integer.TYPE, "pulseNotificationPeriodIndexHigh");

  public static final io.objectbox.Property<ObHrmVoiceAlarmParams> pulseNotificationPeriodValueHigh = new io.objectbox.Property<>(__INSTANCE, 10, 27, Integer.TYPE, "pulseNotificationPeriodValueHigh");

  public static final io.objectbox.Property<ObHrmVoiceAlarmParams> isPrefixPhraseAllowedHigh = new io.objectbox.Property<>(__INSTANCE, 11, 42, Boolean.TYPE, "isPrefixPhraseAllowedHigh");

  public static final io.objectbox.Property<ObHrmVoiceAlarmParams> pulsePrefixPhraseByUserHigh = new io.objectbox.Property<>(__INSTANCE, 12, 43, String.class, "pulsePrefixPhraseByUserHigh");

  public static final io.objectbox.Property<ObHrmVoiceAlarmParams> pulsePrefixPhraseResidHigh = new io.objectbox.Property<>(__INSTANCE, 13, 44, Integer.TYPE, "pulsePrefixPhraseResidHigh");

  public static final io.objectbox.Property<ObHrmVoiceAlarmParams> isPulseAlertAllowedNormal = new io.objectbox.Property<>(__INSTANCE, 14, 18, Boolean.TYPE, "isPulseAlertAllowedNormal");

  public static final io.objectbox.Property<ObHrmVoiceAlarmParams> pulseNotificationPeriodIndexNormal = new io.objectbox.Property<>(__INSTANCE, 15, 28, Integer.TYPE, "pulseNotificationPeriodIndexNormal");

  public static final io.objectbox.Property<ObHrmVoiceAlarmParams> pulseNotificationPeriodValueNormal = new io.objectbox.Property<>(__INSTANCE, 16, 29, Integer.TYPE, "pulseNotificationPeriodValueNormal");

  public static final io.objectbox.Property<ObHrmVoiceAlarmParams> isPrefixPhraseAllowedNormal = new io.objectbox.Property<>(__INSTANCE, 17, 45, Boolean.TYPE, "isPrefixPhraseAllowedNormal");

  public static final io.objectbox.Property<ObHrmVoiceAlarmParams> pulsePrefixPhraseByUserNormal = new io.objectbox.Property<>(__INSTANCE, 18, 46, String.class, "pulsePrefixPhraseByUserNormal");

  public static final io.objectbox.Property<ObHrmVoiceAlarmParams> pulsePrefixPhraseResidNormal = new io.objectbox.Property<>(__INSTANCE, 19, 47, Integer.TYPE, "pulsePrefixPhraseResidNormal");

  public static final io.objectbox.Property<ObHrmVoiceAlarmParams> isPulseAlertAllowedLow = new io.objectbox.Property<>(__INSTANCE, 20, 22, Boolean.TYPE, "isPulseAlertAllowedLow");

  public static final io.objectbox.Property<ObHrmVoiceAlarmParams> pulseNotificationPeriodIndexLow = new io.objectbox.Property<>(__INSTANCE, 21, 30, Integer.TYPE, "pulseNotificationPeriodIndexLow");

  public static final io.objectbox.Property<ObHrmVoiceAlarmParams> pulseNotificationPeriodValueLow = new io.objectbox.Property<>(__INSTANCE, 22, 31, Integer.TYPE, "pulseNotificationPeriodValueLow");

  public static final io.objectbox.Property<ObHrmVoiceAlarmParams> isPrefixPhraseAllowedLow = new io.objectbox.Property<>(__INSTANCE, 23, 48, Boolean.TYPE, "isPrefixPhraseAllowedLow");

  public static final io.objectbox.Property<ObHrmVoiceAlarmParams> pulsePrefixPhraseByUserLow = new io.objectbox.Property<>(__INSTANCE, 24, 49, String.class, "pulsePrefixPhraseByUserLow");

  public static final io.objectbox.Property<ObHrmVoiceAlarmParams> pulsePrefixPhraseResidLow = new io.objectbox.Property<>(__INSTANCE, 25, 50, Integer.TYPE, "pulsePrefixPhraseResidLow");

  public static final io.objectbox.Property<ObHrmVoiceAlarmParams> audioMuteState = new io.objectbox.Property<>(__INSTANCE, 26, 54, Integer.TYPE, "audioMuteState");

  public static final io.objectbox.Property<ObHrmVoiceAlarmParams> soundBeforeMessEnabled = new io.objectbox.Property<>(__INSTANCE, 27, 55, Boolean.TYPE, "soundBeforeMessEnabled");

  /**
   * Handed to the store through getIdGetter, and reads the key straight from the entity.
   */
  @Internal
  static final ObHrmVoiceAlarmParamsIdGetter idGetter = new ObHrmVoiceAlarmParamsIdGetter();

  /**
   * Entity id in the store's model, returned by getEntityId.
   */
  public static final int __ENTITY_ID = 19;
  public static final String __ENTITY_NAME = "ObHrmVoiceAlarmParams";
  public static final String __DB_NAME = "ObHrmVoiceAlarmParams";
  public static final Class<ObHrmVoiceAlarmParams> __ENTITY_CLASS = ObHrmVoiceAlarmParams.class;
  /**
   * Built once here and returned by getCursorFactory; the nested Factory of
   * ObHrmVoiceAlarmParamsCursor creates cursors over this entity.
   */
  public static final CursorFactory<ObHrmVoiceAlarmParams> __CURSOR_FACTORY = new ObHrmVoiceAlarmParamsCursor.Factory();

  @Override
  public io.objectbox.Property<ObHrmVoiceAlarmParams>[] getAllProperties() {
    // Returns the shared array itself, so a caller writing into it changes the metadata seen by
    // everyone.
    return __ALL_PROPERTIES;
  }

  @Override
  public Property<ObHrmVoiceAlarmParams> getIdProperty() {
    return __ID_PROPERTY;
  }

  @Override
  public io.objectbox.internal.IdGetter<ObHrmVoiceAlarmParams> getIdGetter() {
    return idGetter;
  }

  @Override
  public io.objectbox.internal.CursorFactory<ObHrmVoiceAlarmParams> getCursorFactory() {
    return __CURSOR_FACTORY;
  }

  @Override
  public String getEntityName() {
    return __ENTITY_NAME;
  }

  @Override
  public int getEntityId() {
    return __ENTITY_ID;
  }

  @Override
  public String getDbName() {
    // Returns a literal with the same text as __DB_NAME rather than the constant, so renaming the
    // stored name needs both places changed.
    return "ObHrmVoiceAlarmParams";
  }

  @Override
  public Class<ObHrmVoiceAlarmParams> getEntityClass() {
    return __ENTITY_CLASS;
  }

  @Internal
  static final class ObHrmVoiceAlarmParamsIdGetter implements io.objectbox.internal.IdGetter<ObHrmVoiceAlarmParams> {
    @Override
    public long getId(ObHrmVoiceAlarmParams object) {
      // Delegates to the entity's getter; a null object throws NullPointerException here.
      return object.getId();
    }
  }

  static {
    // Runs after every field initialiser above, so each slot receives a built descriptor. The
    // index written here must equal the ordinal passed to that descriptor.
    __ALL_PROPERTIES[0] = id;
    __ALL_PROPERTIES[1] = zonePulseValueMax;
    __ALL_PROPERTIES[2] = zonePulseValueMin;
    __ALL_PROPERTIES[3] = language;
    __ALL_PROPERTIES[4] = country;
    __ALL_PROPERTIES[5] = isPulseToSpeechEnabled;
    __ALL_PROPERTIES[6] = isSoundAlarmEnabled;
    __ALL_PROPERTIES[7] = isVibroEnabled;
    __ALL_PROPERTIES[8] = isPulseAlertAllowedHigh;
    __ALL_PROPERTIES[9] = pulseNotificationPeriodIndexHigh;
    __ALL_PROPERTIES[10] = pulseNotificationPeriodValueHigh;
    __ALL_PROPERTIES[11] = isPrefixPhraseAllowedHigh;
    __ALL_PROPERTIES[12] = pulsePrefixPhraseByUserHigh;
    __ALL_PROPERTIES[13] = pulsePrefixPhraseResidHigh;
    __ALL_PROPERTIES[14] = isPulseAlertAllowedNormal;
    __ALL_PROPERTIES[15] = pulseNotificationPeriodIndexNormal;
    __ALL_PROPERTIES[16] = pulseNotificationPeriodValueNormal;
    __ALL_PROPERTIES[17] = isPrefixPhraseAllowedNormal;
    __ALL_PROPERTIES[18] = pulsePrefixPhraseByUserNormal;
    __ALL_PROPERTIES[19] = pulsePrefixPhraseResidNormal;
    __ALL_PROPERTIES[20] = isPulseAlertAllowedLow;
    __ALL_PROPERTIES[21] = pulseNotificationPeriodIndexLow;
    __ALL_PROPERTIES[22] = pulseNotificationPeriodValueLow;
    __ALL_PROPERTIES[23] = isPrefixPhraseAllowedLow;
    __ALL_PROPERTIES[24] = pulsePrefixPhraseByUserLow;
    __ALL_PROPERTIES[25] = pulsePrefixPhraseResidLow;
    __ALL_PROPERTIES[26] = audioMuteState;
    __ALL_PROPERTIES[27] = soundBeforeMessEnabled;

    // Set last, making id the only key property reported by getIdProperty.
    __ID_PROPERTY = id;
  }
}
