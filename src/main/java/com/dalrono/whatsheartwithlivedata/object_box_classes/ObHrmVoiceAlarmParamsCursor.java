/*
 * Writes an ObHrmVoiceAlarmParams into the ObjectBox store property by property. Static fields
 * cache each property's numeric ID from the ObHrmVoiceAlarmParams_ meta class. put reads every
 * value through the entity getters and hands them over in a chain of collect calls that starts
 * with PUT_FLAG_FIRST and ends with PUT_FLAG_COMPLETE. The ID returned by the last call is written
 * back into the entity. Factory lets ObjectBox build a cursor for a given transaction and native
 * cursor handle.
 */
package com.dalrono.whatsheartwithlivedata.object_box_classes;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;

/**
 * ObjectBox generated Cursor implementation for "ObHrmVoiceAlarmParams". Note that this is a low-level class: usually you should stick to the Box class.
 */
public final class ObHrmVoiceAlarmParamsCursor extends Cursor<ObHrmVoiceAlarmParams> {
  /**
   * Reads the entity ID through the meta class accessor, because the entity field is private.
   */
  private static final ObHrmVoiceAlarmParams_.ObHrmVoiceAlarmParamsIdGetter ID_GETTER = ObHrmVoiceAlarmParams_.idGetter;

  /**
   * Property IDs are looked up once at class load. In put, each value is paired with its ID so the
   * store knows which property it fills, so these must match the generated model.
   */
  private final static int __ID_zonePulseValueMax = ObHrmVoiceAlarmParams_.zonePulseValueMax.id;
  private final static int __ID_zonePulseValueMin = ObHrmVoiceAlarmParams_.zonePulseValueMin.id;
  private final static int __ID_language = ObHrmVoiceAlarmParams_.language.id;
  private final static int __ID_country = ObHrmVoiceAlarmParams_.country.id;
  private final static int __ID_isPulseToSpeechEnabled = ObHrmVoiceAlarmParams_.isPulseToSpeechEnabled.id;
  private final static int __ID_isSoundAlarmEnabled = ObHrmVoiceAlarmParams_.isSoundAlarmEnabled.id;
  private final static int __ID_isVibroEnabled = ObHrmVoiceAlarmParams_.isVibroEnabled.id;
  private final static int __ID_isPulseAlertAllowedHigh = ObHrmVoiceAlarmParams_.isPulseAlertAllowedHigh.id;
  private final static int __ID_pulseNotificationPeriodIndexHigh = ObHrmVoiceAlarmParams_.pulseNotificationPeriodIndexHigh.id;
  private final static int __ID_pulseNotificationPeriodValueHigh = ObHrmVoiceAlarmParams_.pulseNotificationPeriodValueHigh.id;
  private final static int __ID_isPrefixPhraseAllowedHigh = ObHrmVoiceAlarmParams_.isPrefixPhraseAllowedHigh.id;
  private final static int __ID_pulsePrefixPhraseByUserHigh = ObHrmVoiceAlarmParams_.pulsePrefixPhraseByUserHigh.id;
  private final static int __ID_pulsePrefixPhraseResidHigh = ObHrmVoiceAlarmParams_.pulsePrefixPhraseResidHigh.id;
  private final static int __ID_isPulseAlertAllowedNormal = ObHrmVoiceAlarmParams_.isPulseAlertAllowedNormal.id;
  private final static int __ID_pulseNotificationPeriodIndexNormal = ObHrmVoiceAlarmParams_.pulseNotificationPeriodIndexNormal.id;
  private final static int __ID_pulseNotificationPeriodValueNormal = ObHrmVoiceAlarmParams_.pulseNotificationPeriodValueNormal.id;
  private final static int __ID_isPrefixPhraseAllowedNormal = ObHrmVoiceAlarmParams_.isPrefixPhraseAllowedNormal.id;
  private final static int __ID_pulsePrefixPhraseByUserNormal = ObHrmVoiceAlarmParams_.pulsePrefixPhraseByUserNormal.id;
  private final static int __ID_pulsePrefixPhraseResidNormal = ObHrmVoiceAlarmParams_.pulsePrefixPhraseResidNormal.id;
  private final static int __ID_isPulseAlertAllowedLow = ObHrmVoiceAlarmParams_.isPulseAlertAllowedLow.id;
  private final static int __ID_pulseNotificationPeriodIndexLow = ObHrmVoiceAlarmParams_.pulseNotificationPeriodIndexLow.id;
  private final static int __ID_pulseNotificationPeriodValueLow = ObHrmVoiceAlarmParams_.pulseNotificationPeriodValueLow.id;
  private final static int __ID_isPrefixPhraseAllowedLow = ObHrmVoiceAlarmParams_.isPrefixPhraseAllowedLow.id;
  private final static int __ID_pulsePrefixPhraseByUserLow = ObHrmVoiceAlarmParams_.pulsePrefixPhraseByUserLow.id;
  private final static int __ID_pulsePrefixPhraseResidLow = ObHrmVoiceAlarmParams_.pulsePrefixPhraseResidLow.id;
  private final static int __ID_audioMuteState = ObHrmVoiceAlarmParams_.audioMuteState.id;
  private final static int __ID_soundBeforeMessEnabled = ObHrmVoiceAlarmParams_.soundBeforeMessEnabled.id;

  /**
   * Binds the cursor to a transaction and native handle, and passes the entity meta instance so
   * the base class knows the entity's properties.
   */
  public ObHrmVoiceAlarmParamsCursor(Transaction tx, long cursor, BoxStore boxStore) {
    super(tx, cursor, ObHrmVoiceAlarmParams_.__INSTANCE, boxStore);
  }

  /**
   * Returns the ID held by the entity, which is 0 for one not yet put.
   */
  @Override
  public final long getId(ObHrmVoiceAlarmParams entity) {
    return ID_GETTER.getId(entity);
  }

  /**
   * Puts an object into its box.
   *
   * @return The ID of the object within its box.
   */
  @Override
  public final long put(ObHrmVoiceAlarmParams entity) {
    // A null string is paired with property ID 0, which marks its slot as unused so nothing is
    // written for that property; a non-null string is paired with its real ID.
    String language = entity.getLanguage();
    int __id15 = language != null ? __ID_language : 0;
    String country = entity.getCountry();
    int __id16 = country != null ? __ID_country : 0;
    String pulsePrefixPhraseByUserHigh = entity.getPulsePrefixPhraseByUserHigh();
    int __id22 = pulsePrefixPhraseByUserHigh != null ? __ID_pulsePrefixPhraseByUserHigh : 0;
    String pulsePrefixPhraseByUserNormal = entity.getPulsePrefixPhraseByUserNormal();
    int __id17 = pulsePrefixPhraseByUserNormal != null ? __ID_pulsePrefixPhraseByUserNormal : 0;

    // Opens the put with PUT_FLAG_FIRST and ID 0 and fills all four string slots here; a null
    // string travels as the pair 0 and null.
    collect400000(cursor, 0, PUT_FLAG_FIRST,
            __id15, language, __id16, country, __id22, pulsePrefixPhraseByUserHigh, __id17, pulsePrefixPhraseByUserNormal);

    String pulsePrefixPhraseByUserLow = entity.getPulsePrefixPhraseByUserLow();
    int __id18 = pulsePrefixPhraseByUserLow != null ? __ID_pulsePrefixPhraseByUserLow : 0;

    // Continuation call with flags 0 that carries the fifth string plus the first six ints; unused
    // string and trailing slots are passed as 0 and null so they write nothing.
    collect313311(cursor, 0, 0,
            __id18, pulsePrefixPhraseByUserLow, 0, null, 0, null, 0, null,
            __ID_zonePulseValueMax, entity.getZonePulseValueMax(), __ID_zonePulseValueMin, entity.getZonePulseValueMin(), __ID_pulseNotificationPeriodIndexHigh, entity.getPulseNotificationPeriodIndexHigh(),
            __ID_pulseNotificationPeriodValueHigh, entity.getPulseNotificationPeriodValueHigh(), __ID_pulsePrefixPhraseResidHigh, entity.getPulsePrefixPhraseResidHigh(), __ID_pulseNotificationPeriodIndexNormal, entity.getPulseNotificationPeriodIndexNormal(), 0, 0, 0, 0);
    // Carries the remaining six ints, ending with audioMuteState, so all twelve int properties are
    // split across this call and the previous one.
    collect313311(cursor, 0, 0, 0, null, 0, null, 0, null, 0, null,
            __ID_pulseNotificationPeriodValueNormal, entity.getPulseNotificationPeriodValueNormal(), __ID_pulsePrefixPhraseResidNormal, entity.getPulsePrefixPhraseResidNormal(), __ID_pulseNotificationPeriodIndexLow, entity.getPulseNotificationPeriodIndexLow(), __ID_pulseNotificationPeriodValueLow, entity.getPulseNotificationPeriodValueLow(), __ID_pulsePrefixPhraseResidLow, entity.getPulsePrefixPhraseResidLow(), __ID_audioMuteState, entity.getAudioMuteState(), 0, 0, 0, 0);
    // Booleans are sent as ints, 1 for true and 0 for false; six go in this call and the last four
    // in the final call.
    collect313311(cursor, 0, 0, 0, null, 0, null, 0, null, 0, null,
            __ID_isPulseToSpeechEnabled, entity.isPulseToSpeechEnabled() ? 1 : 0,
            __ID_isSoundAlarmEnabled, entity.isSoundAlarmEnabled() ? 1 : 0,
            __ID_isVibroEnabled, entity.isVibroEnabled() ? 1 : 0,
            __ID_isPulseAlertAllowedHigh, entity.isPulseAlertAllowedHigh() ? 1 : 0,
            __ID_isPrefixPhraseAllowedHigh, entity.isPrefixPhraseAllowedHigh() ? 1 : 0,
            __ID_isPulseAlertAllowedNormal, entity.isPulseAlertAllowedNormal() ? 1 : 0, 0, 0, 0, 0);
    // The final call carries the entity's current ID and PUT_FLAG_COMPLETE, which finishes the
    // record and returns its ID; for a new entity whose ID is 0, this is the newly assigned ID.
    long __insertedId = collect004000(cursor, entity.getId(), PUT_FLAG_COMPLETE,
            __ID_isPrefixPhraseAllowedNormal, entity.isPrefixPhraseAllowedNormal() ? 1 : 0,
            __ID_isPulseAlertAllowedLow, entity.isPulseAlertAllowedLow() ? 1 : 0,
            __ID_isPrefixPhraseAllowedLow, entity.isPrefixPhraseAllowedLow() ? 1 : 0,
            __ID_soundBeforeMessEnabled, entity.isSoundBeforeMessEnabled() ? 1 : 0);
    // Writing the ID back makes a later put of the same object update this record instead of
    // adding another.
    entity.setId(__insertedId);
    return __insertedId;
  }

  /**
   * Marked internal because ObjectBox, not application code, uses this factory to create cursors
   * for a transaction.
   */
  @Internal
  static final class Factory implements CursorFactory<ObHrmVoiceAlarmParams> {
    @Override
    public Cursor<ObHrmVoiceAlarmParams> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
      // Each call returns a new cursor bound to the given transaction, native handle and store.
      return new ObHrmVoiceAlarmParamsCursor(tx, cursor, boxStore);
    }
  }
}
