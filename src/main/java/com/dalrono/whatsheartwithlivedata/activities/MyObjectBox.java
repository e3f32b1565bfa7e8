/*
 * Builds the ObjectBox schema for the app's database and returns a store builder that already
 * holds it. builder() calls getModel(), which declares every entity and its properties through
 * ModelBuilder and turns the result into bytes, then registers the matching EntityInfo singleton
 * for each of the 20 entities so the store can map stored rows to Java objects. Each entity and
 * property carries a small local id plus a 64-bit uid, and the store matches schema elements
 * across app versions by these ids rather than by name. The builder comes back unbuilt, so the
 * caller still configures it and opens the store.
 */
package com.dalrono.whatsheartwithlivedata.activities;

import com.dalrono.whatsheartwithlivedata.activities.history_calendar_charts.sessions_filter.ObHrmSessionFilter_;
import com.dalrono.whatsheartwithlivedata.activities.page_google_map_fragment.HrmGoogleMapCurrState_;
import com.dalrono.whatsheartwithlivedata.activities.voice_alarm_settings_activity.ObTrigger_;
import com.dalrono.whatsheartwithlivedata.object_box_classes.ObHrmLocation_;
import com.dalrono.whatsheartwithlivedata.object_box_classes.ObHrmPermissions_;
import com.dalrono.whatsheartwithlivedata.object_box_classes.ObHrmPulseData_;
import com.dalrono.whatsheartwithlivedata.object_box_classes.ObHrmSensor_;
import com.dalrono.whatsheartwithlivedata.object_box_classes.ObHrmSessionPulseStatistics_;
import com.dalrono.whatsheartwithlivedata.object_box_classes.ObHrmSessionTrackStatistics_;
import com.dalrono.whatsheartwithlivedata.object_box_classes.ObHrmSession_;
import com.dalrono.whatsheartwithlivedata.object_box_classes.ObHrmSystemSettings_;
import com.dalrono.whatsheartwithlivedata.object_box_classes.ObHrmVoiceAlarmParams_;
import com.dalrono.whatsheartwithlivedata.object_box_classes.ObLocationData_;
import com.dalrono.whatsheartwithlivedata.object_box_classes.ObMapData_;
import com.dalrono.whatsheartwithlivedata.object_box_classes.ObSessionDataItem_;
import com.dalrono.whatsheartwithlivedata.object_box_classes.ObTrackCadence_;
import com.dalrono.whatsheartwithlivedata.object_box_classes.ObUserProfile_;
import com.dalrono.whatsheartwithlivedata.utils.shared_global_store.ObSharedDoubleValue_;
import com.dalrono.whatsheartwithlivedata.utils.shared_global_store.ObSharedLongValue_;
import com.dalrono.whatsheartwithlivedata.utils.shared_global_store.ObSharedStringValue_;

import io.objectbox.BoxStoreBuilder;
import io.objectbox.ModelBuilder;

public class MyObjectBox {
    /**
     * A new entity needs both a block in getModel() and a registration line here; the 20
     * registrations below pair one to one, by entity, with the 20 blocks in getModel(). Each call
     * creates a fresh BoxStoreBuilder and runs getModel() again, so the schema bytes are rebuilt
     * on every call.
     */
    public static BoxStoreBuilder builder() {
        // The model bytes go into the constructor, so the schema is fixed before any entity class
        // is registered.
        BoxStoreBuilder builder = new BoxStoreBuilder(getModel());
        // __INSTANCE is the shared EntityInfo for the entity; the store uses it to read and write
        // objects of that class.
        builder.entity(ObHrmSessionFilter_.__INSTANCE);
        builder.entity(HrmGoogleMapCurrState_.__INSTANCE);
        builder.entity(ObTrigger_.__INSTANCE);
        builder.entity(ObHrmLocation_.__INSTANCE);
        builder.entity(ObHrmPermissions_.__INSTANCE);
        builder.entity(ObHrmPulseData_.__INSTANCE);
        builder.entity(ObHrmSensor_.__INSTANCE);
        builder.entity(ObHrmSession_.__INSTANCE);
        builder.entity(ObHrmSessionPulseStatistics_.__INSTANCE);
        builder.entity(ObHrmSessionTrackStatistics_.__INSTANCE);
        builder.entity(ObHrmSystemSettings_.__INSTANCE);
        builder.entity(ObHrmVoiceAlarmParams_.__INSTANCE);
        builder.entity(ObLocationData_.__INSTANCE);
        builder.entity(ObMapData_.__INSTANCE);
        builder.entity(ObSessionDataItem_.__INSTANCE);
        builder.entity(ObTrackCadence_.__INSTANCE);
        builder.entity(ObUserProfile_.__INSTANCE);
        // The three shared-value entities come from the utils package but are registered in the
        // same store as the session data.
        builder.entity(ObSharedDoubleValue_.__INSTANCE);
        builder.entity(ObSharedLongValue_.__INSTANCE);
        builder.entity(ObSharedStringValue_.__INSTANCE);
        // Nothing is opened or written to disk here; that happens only when the caller builds the
        // store from this builder.
        return builder;
    }

    /**
     * Within each entity block the steps follow one order: entity(name), then id and
     * lastPropertyId, then the entity flags, then the properties, then entityDone(), which must
     * close the block before the next entity() call.
     */
    private static byte[] getModel() {
        ModelBuilder modelBuilder = new ModelBuilder();
        // The model-level counters record the highest ids handed out so far. Here 49 with its uid
        // equals ObTrackCadence's id and uid below, so a new entity must take id 50. The entity
        // ids in use run from 11 to 49 with gaps, and the missing numbers must not be reused,
        // since the counter only grows.
        modelBuilder.lastEntityId(49, 6557659895362420879L);
        // No property below sets an index flag, yet the index counter stands at 9, so a new index
        // must take id 10 and a fresh uid.
        modelBuilder.lastIndexId(9, 3057317261741750873L);
        // Zero with uid 0 means no relation has ever been given an id. Links between entities in
        // this schema are plain long columns such as sessionId, not declared relations.
        modelBuilder.lastRelationId(0, 0L);

        // ObHrmSessionFilter
        ModelBuilder.EntityBuilder entityBuilder = modelBuilder.entity("ObHrmSessionFilter");
        // The second pair names the entity's highest property id: 21 and its uid match dateEnd
        // below. The property ids here are 1, 9 and 14 to 21, so 2 to 8 and 10 to 13 are unused
        // numbers that new properties must not take.
        entityBuilder.id(26, 5796771576234838934L).lastPropertyId(21, 589662126188527144L);
        // Entity flag 1 lets the store create objects through a no-argument constructor; every
        // entity in this model sets it.
        entityBuilder.flags(1);
        // Flag 1 (ID); the store refuses NOT_NULL on an id. Type 6 is long, so the key is a 64-bit id.
        // The same pattern repeats for "id" in every entity.
        entityBuilder.property("id", 6).id(1, 3394733409386823880L).flags(1);
        // Type 5 is a 32-bit int and flag 4 is NOT_NULL, which fits primitive Java fields that can
        // never hold null.
        entityBuilder.property("sessionCategory", 5).id(9, 3770544253511430120L).flags(4);
        entityBuilder.property("yearBegin", 5).id(16, 5662669364970246377L).flags(4);
        entityBuilder.property("yearEnd", 5).id(17, 2282794737995370964L).flags(4);
        entityBuilder.property("monthBegin", 5).id(18, 7712733524737932077L).flags(4);
        entityBuilder.property("monthEnd", 5).id(19, 7805799383211946445L).flags(4);
        // Type 1 is boolean, also stored NOT_NULL.
        entityBuilder.property("isIntervalUserSelected", 1).id(14, 8361175351513125425L).flags(4);
        entityBuilder.property("timeIntervalDurationId", 5).id(15, 1824633735789074240L).flags(4);
        // dateBegin and dateEnd are longs (type 6), while the year and month bounds above are
        // ints.
        entityBuilder.property("dateBegin", 6).id(20, 1882882049766132569L).flags(4);
        entityBuilder.property("dateEnd", 6).id(21, 589662126188527144L).flags(4);
        entityBuilder.entityDone();

        // HrmGoogleMapCurrState
        entityBuilder = modelBuilder.entity("HrmGoogleMapCurrState");
        // lastPropertyId 13 points at scrollGesturesEnabled; ids 2 to 5 and 11 are absent and stay
        // out of use.
        entityBuilder.id(14, 140089725419750670L).lastPropertyId(13, 816252115871151933L);
        entityBuilder.flags(1);
        entityBuilder.property("id", 6).id(1, 2158372878173972875L).flags(1);
        entityBuilder.property("sessionId", 6).id(10, 8076274906105372001L).flags(4);
        // Coordinates are stored as double (type 8) and zoom as float (type 7).
        entityBuilder.property("longitude", 8).id(6, 5307317259780877392L).flags(4);
        entityBuilder.property("latitude", 8).id(7, 6359563367621409976L).flags(4);
        entityBuilder.property("zoom", 7).id(8, 8031960101048179190L).flags(4);
        entityBuilder.property("showWholeTrack", 1).id(12, 4250930180900942152L).flags(4);
        entityBuilder.property("scrollGesturesEnabled", 1).id(13, 816252115871151933L).flags(4);
        entityBuilder.property("backgroundColorResid", 5).id(9, 1218918219864934269L).flags(4);
        entityBuilder.entityDone();

        // ObTrigger
        entityBuilder = modelBuilder.entity("ObTrigger");
        // Ids 1 to 6 are all in use, and the highest, 6, belongs to distanceIntervalUid, which is
        // declared after sessionDataUidList with id 5; declaration order and id order are
        // independent.
        entityBuilder.id(46, 9082090497727634385L).lastPropertyId(6, 188340114365113063L);
        entityBuilder.flags(1);
        entityBuilder.property("id", 6).id(1, 6492705921447918305L).flags(1);
        entityBuilder.property("triggerType", 5).id(2, 6167254746353327329L).flags(4);
        entityBuilder.property("isTriggerActive", 1).id(3, 6826808101897033357L).flags(4);
        entityBuilder.property("timeIntervalUid", 5).id(4, 432220821477648878L).flags(4);
        entityBuilder.property("distanceIntervalUid", 5).id(6, 188340114365113063L).flags(4);
        // Type 9 is String, and with no flags set this column may be null, unlike the primitive
        // fields; the value is held in one string column, so it is stored in string form.
        entityBuilder.property("sessionDataUidList", 9).id(5, 2393828428279309988L);
        entityBuilder.entityDone();

        // ObHrmLocation
        entityBuilder = modelBuilder.entity("ObHrmLocation");
        // All ids from 1 to 13 are taken, so the next new property in this entity gets 14.
        entityBuilder.id(11, 8956559882706552038L).lastPropertyId(13, 8974924236097246108L);
        entityBuilder.flags(1);
        entityBuilder.property("id", 6).id(1, 5695396129791802457L).flags(1);
        entityBuilder.property("sessionId", 6).id(9, 1408793888654567887L).flags(4);
        // accuracy, bearing, speed and the other accuracy fields are floats; latitude, longitude
        // and altitude are doubles; elapsedRealtimeNanos and time are longs.
        entityBuilder.property("accuracy", 7).id(2, 7541022865865407133L).flags(4);
        entityBuilder.property("altitude", 8).id(3, 442188663176594790L).flags(4);
        entityBuilder.property("bearing", 7).id(4, 5174296437889955830L).flags(4);
        entityBuilder.property("bearingAccuracyDegrees", 7).id(10, 7614315157159010987L).flags(4);
        entityBuilder.property("elapsedRealtimeNanos", 6).id(11, 783241891024176009L).flags(4);
        entityBuilder.property("latitude", 8).id(5, 5165057197011402476L).flags(4);
        entityBuilder.property("longitude", 8).id(6, 409324427065428099L).flags(4);
        entityBuilder.property("speed", 7).id(7, 5279383798783596335L).flags(4);
        entityBuilder.property("speedAccuracyMetersPerSecond", 7).id(12, 8923830899984371721L).flags(4);
        entityBuilder.property("time", 6).id(8, 5238306655557591190L).flags(4);
        entityBuilder.property("verticalAccuracyMeters", 7).id(13, 8974924236097246108L).flags(4);
        entityBuilder.entityDone();

        // ObHrmPermissions
        entityBuilder = modelBuilder.entity("ObHrmPermissions");
        // Besides the id this entity holds a single boolean; ObUserProfile declares a property
        // with the same name under its own ids, and the two columns are independent.
        entityBuilder.id(30, 5546026752887153448L).lastPropertyId(2, 8313211894972867959L);
        entityBuilder.flags(1);
        entityBuilder.property("id", 6).id(1, 6939795951164899097L).flags(1);
        entityBuilder.property("isPersonalDataPermited", 1).id(2, 8313211894972867959L).flags(4);
        entityBuilder.entityDone();

        // ObHrmPulseData
        entityBuilder = modelBuilder.entity("ObHrmPulseData");
        // Ids 1 to 5 are used in declaration order. sessionId is a plain long with no relation, so
        // nothing in the store checks that it matches an existing session.
        entityBuilder.id(29, 5181917590142152214L).lastPropertyId(5, 7506079381851112606L);
        entityBuilder.flags(1);
        entityBuilder.property("id", 6).id(1, 4351901213848788907L).flags(1);
        entityBuilder.property("sessionId", 6).id(2, 6593582809407585986L).flags(4);
        entityBuilder.property("pulse", 5).id(3, 2457138170169976740L).flags(4);
        entityBuilder.property("time", 6).id(4, 7983032096585762539L).flags(4);
        // RrInterval is stored as an int (type 5) like pulse, and time as a long.
        entityBuilder.property("RrInterval", 5).id(5, 7506079381851112606L).flags(4);
        entityBuilder.entityDone();

        // ObHrmSensor
        entityBuilder = modelBuilder.entity("ObHrmSensor");
        // Ids 2 and 3 are absent; lastPropertyId 7 matches isSensorActive.
        entityBuilder.id(20, 1460193316629456306L).lastPropertyId(7, 2698392547029113774L);
        entityBuilder.flags(1);
        entityBuilder.property("id", 6).id(1, 6247075279160523082L).flags(1);
        // deviceAddress and name are nullable strings, while registrationTime below is a long.
        entityBuilder.property("deviceAddress", 9).id(5, 4153813950186942434L);
        entityBuilder.property("name", 9).id(6, 6479577856086297993L);
        entityBuilder.property("registrationTime", 6).id(4, 2652872192362819619L).flags(4);
        entityBuilder.property("isSensorActive", 1).id(7, 2698392547029113774L).flags(4);
        entityBuilder.entityDone();

        // ObHrmSession
        entityBuilder = modelBuilder.entity("ObHrmSession");
        // lastPropertyId 58 belongs to sessionCategoryValue, though only 26 properties are
        // declared; the ids up to 58 that are not listed here must stay unused, and a new property
        // starts at 59.
        entityBuilder.id(16, 620869850789920942L).lastPropertyId(58, 829396169908593986L);
        entityBuilder.flags(1);
        entityBuilder.property("id", 6).id(1, 3218104401276966920L).flags(1);
        // Besides the store id this entity keeps its own sessionId long. ObHrmPulseData,
        // ObLocationData and others carry sessionId columns of the same type, but no relation
        // joins them, so any match between these values is made by queries, not by the store.
        entityBuilder.property("sessionId", 6).id(2, 5862505113091364950L).flags(4);
        entityBuilder.property("sessionTitle", 9).id(30, 5023091056829029537L);
        entityBuilder.property("sessionDescr", 9).id(31, 6420182323531334211L);
        entityBuilder.property("sessionLifeStage", 5).id(15, 7461333185727533685L).flags(4);
        entityBuilder.property("preliminaryStopTime", 6).id(51, 4109667595240739612L).flags(4);
        entityBuilder.property("sessionStartTime", 6).id(5, 3925763023268535831L).flags(4);
        entityBuilder.property("sessionStopTime", 6).id(6, 2788996452616895630L).flags(4);
        entityBuilder.property("sessionState", 5).id(7, 357648429514900558L).flags(4);
        entityBuilder.property("sessionType", 5).id(8, 6153273564693094004L).flags(4);
        entityBuilder.property("sessionCategoryValue", 5).id(58, 829396169908593986L).flags(4);
        entityBuilder.property("backgroundColorResid", 5).id(10, 6170493202201137845L).flags(4);
        entityBuilder.property("targetZonePulseMax", 5).id(44, 1845107243868820877L).flags(4);
        entityBuilder.property("targetZonePulseMin", 5).id(45, 7701349630719468818L).flags(4);
        entityBuilder.property("isGpsDataUsed", 1).id(11, 6526023096494560480L).flags(4);
        entityBuilder.property("isCardioDataUsed", 1).id(12, 6619951940911409604L).flags(4);
        entityBuilder.property("isSmsAlertsUsed", 1).id(13, 4888875730740552492L).flags(4);
        // btSensorMacAddress is a nullable string and btSensorId a long; neither is declared as a
        // relation to ObHrmSensor.
        entityBuilder.property("btSensorMacAddress", 9).id(14, 2434196940397762879L);
        entityBuilder.property("btSensorId", 6).id(41, 2098585496956504031L).flags(4);
        // duration is a long; distance, avgSpeed and avgPace are floats and calories an int.
        // ObHrmSessionTrackStatistics declares the same names with the same types under its own
        // ids.
        entityBuilder.property("duration", 6).id(32, 5645087560816098868L).flags(4);
        entityBuilder.property("distance", 7).id(52, 6024729017032302582L).flags(4);
        entityBuilder.property("calories", 5).id(53, 4497895232470079345L).flags(4);
        entityBuilder.property("avgSpeed", 7).id(54, 8699743208346762234L).flags(4);
        entityBuilder.property("avgPace", 7).id(55, 2410277308198135238L).flags(4);
        // The start and stop point lists are each a single nullable string column.
        entityBuilder.property("sessionStartPointList", 9).id(16, 6954860159891637735L);
        entityBuilder.property("sessionStopPointList", 9).id(17, 7308542884930988641L);
        entityBuilder.entityDone();

        // ObHrmSessionPulseStatistics
        entityBuilder = modelBuilder.entity("ObHrmSessionPulseStatistics");
        // currPulse has id 11, the highest, though it is declared second; ids 1 to 11 are all in
        // use.
        entityBuilder.id(43, 3096009662157758696L).lastPropertyId(11, 5859293589503160791L);
        entityBuilder.flags(1);
        entityBuilder.property("id", 6).id(1, 7737101913477899018L).flags(1);
        entityBuilder.property("sessionId", 6).id(2, 1080451286131712447L).flags(4);
        entityBuilder.property("currPulse", 5).id(11, 5859293589503160791L).flags(4);
        entityBuilder.property("avgPulse", 5).id(3, 5845481273807918623L).flags(4);
        entityBuilder.property("pulseMax", 5).id(4, 7420477817144726996L).flags(4);
        entityBuilder.property("pulseMin", 5).id(5, 4861860898370108292L).flags(4);
        entityBuilder.property("calories", 5).id(6, 4137617566325039335L).flags(4);
        // The four zone list and distribution fields are nullable strings (type 9), so whatever
        // they hold is written as text.
        entityBuilder.property("powerZonePulseList", 9).id(7, 3518735036083705711L);
        entityBuilder.property("powerZonePulseDistr", 9).id(8, 7431716013113528692L);
        entityBuilder.property("targetZonePulseList", 9).id(9, 8355994383425822701L);
        entityBuilder.property("targetZonePulseDistr", 9).id(10, 7202350477686208333L);
        entityBuilder.entityDone();

        // ObHrmSessionTrackStatistics
        entityBuilder = modelBuilder.entity("ObHrmSessionTrackStatistics");
        // Ids 1 to 7 are all in use; cadence, id 7, is the highest.
        entityBuilder.id(44, 8897977621776849814L).lastPropertyId(7, 6481354276333731115L);
        entityBuilder.flags(1);
        entityBuilder.property("id", 6).id(1, 8002332882319257471L).flags(1);
        entityBuilder.property("sessionId", 6).id(2, 7774036967801398514L).flags(4);
        entityBuilder.property("distance", 7).id(3, 4902455840458302544L).flags(4);
        entityBuilder.property("calories", 5).id(4, 2189939337120262026L).flags(4);
        entityBuilder.property("avgSpeed", 7).id(5, 658666226495618874L).flags(4);
        entityBuilder.property("avgPace", 7).id(6, 3778709416685684005L).flags(4);
        entityBuilder.property("cadence", 7).id(7, 6481354276333731115L).flags(4);
        entityBuilder.entityDone();

        // ObHrmSystemSettings
        entityBuilder = modelBuilder.entity("ObHrmSystemSettings");
        // Ids 3 to 7 are absent; timeStamp with id 10 is the highest.
        entityBuilder.id(24, 2840214497977235485L).lastPropertyId(10, 8694955820090615296L);
        entityBuilder.flags(1);
        entityBuilder.property("id", 6).id(1, 5183173996508963145L).flags(1);
        entityBuilder.property("isScreenOnFlagKeeped", 1).id(2, 2626587975961455453L).flags(4);
        entityBuilder.property("isVibroOnOff", 1).id(8, 9024807299500934450L).flags(4);
        entityBuilder.property("isAllSoundAndVoiceOn", 1).id(9, 7512534037600952960L).flags(4);
        entityBuilder.property("timeStamp", 6).id(10, 8694955820090615296L).flags(4);
        entityBuilder.entityDone();

        // ObHrmVoiceAlarmParams
        entityBuilder = modelBuilder.entity("ObHrmVoiceAlarmParams");
        // 28 properties are declared, yet lastPropertyId is 56, from isSoundAlarmEnabled; the many
        // lower ids not listed must not be given to new properties.
        entityBuilder.id(19, 3987595752567310768L).lastPropertyId(56, 1586290168746769692L);
        entityBuilder.flags(1);
        entityBuilder.property("id", 6).id(1, 3287856551500060588L).flags(1);
        entityBuilder.property("zonePulseValueMax", 5).id(34, 2450907473341606522L).flags(4);
        entityBuilder.property("zonePulseValueMin", 5).id(35, 3792198513408338862L).flags(4);
        // language and country are nullable strings, unlike the primitive fields around them.
        entityBuilder.property("language", 9).id(51, 3312243498439118819L);
        entityBuilder.property("country", 9).id(52, 6587079513903666321L);
        entityBuilder.property("isPulseToSpeechEnabled", 1).id(2, 8403180262876868714L).flags(4);
        entityBuilder.property("isSoundAlarmEnabled", 1).id(56, 1586290168746769692L).flags(4);
        entityBuilder.property("isVibroEnabled", 1).id(4, 8112198595039862752L).flags(4);
        // The High, Normal and Low groups each hold the same six fields: an alert switch, a period
        // index and a period value as ints, a prefix switch, a nullable user phrase string and an
        // int resource id.
        entityBuilder.property("isPulseAlertAllowedHigh", 1).id(14, 2264343065542854461L).flags(4);
        entityBuilder.property("pulseNotificationPeriodIndexHigh", 5).id(26, 8299597324217546413L).flags(4);
        entityBuilder.property("pulseNotificationPeriodValueHigh", 5).id(27, 3888023131359089094L).flags(4);
        entityBuilder.property("isPrefixPhraseAllowedHigh", 1).id(42, 6180805184705827215L).flags(4);
        entityBuilder.property("pulsePrefixPhraseByUserHigh", 9).id(43, 4374132940347137962L);
        entityBuilder.property("pulsePrefixPhraseResidHigh", 5).id(44, 7047350318987287131L).flags(4);
        entityBuilder.property("isPulseAlertAllowedNormal", 1).id(18, 2547840097675979890L).flags(4);
        entityBuilder.property("pulseNotificationPeriodIndexNormal", 5).id(28, 2320761083594948318L).flags(4);
        entityBuilder.property("pulseNotificationPeriodValueNormal", 5).id(29, 5029122557880053328L).flags(4);
        entityBuilder.property("isPrefixPhraseAllowedNormal", 1).id(45, 2003253312780797993L).flags(4);
        entityBuilder.property("pulsePrefixPhraseByUserNormal", 9).id(46, 2517794346000681226L);
        entityBuilder.property("pulsePrefixPhraseResidNormal", 5).id(47, 1636242715266768411L).flags(4);
        entityBuilder.property("isPulseAlertAllowedLow", 1).id(22, 4263633701079385347L).flags(4);
        entityBuilder.property("pulseNotificationPeriodIndexLow", 5).id(30, 8928471884668925287L).flags(4);
        entityBuilder.property("pulseNotificationPeriodValueLow", 5).id(31, 7860243755089181687L).flags(4);
        entityBuilder.property("isPrefixPhraseAllowedLow", 1).id(48, 1399012196609564066L).flags(4);
        entityBuilder.property("pulsePrefixPhraseByUserLow", 9).id(49, 6231224766354175265L);
        entityBuilder.property("pulsePrefixPhraseResidLow", 5).id(50, 8478615511072833594L).flags(4);
        // audioMuteState is an int and soundBeforeMessEnabled a boolean; their ids 54 and 55 sit
        // just below the 56 of isSoundAlarmEnabled.
        entityBuilder.property("audioMuteState", 5).id(54, 7026556636904902227L).flags(4);
        entityBuilder.property("soundBeforeMessEnabled", 1).id(55, 6697213240745444788L).flags(4);
        entityBuilder.entityDone();

        // ObLocationData
        entityBuilder = modelBuilder.entity("ObLocationData");
        // Ids 1 to 13 and 15 are in use; 14 is absent.
        entityBuilder.id(31, 728103155327405271L).lastPropertyId(15, 439743199227956907L);
        entityBuilder.flags(1);
        entityBuilder.property("id", 6).id(1, 4543080927695434681L).flags(1);
        entityBuilder.property("sessionId", 6).id(2, 5605155118352415545L).flags(4);
        entityBuilder.property("locationTime", 6).id(3, 1159802046390426076L).flags(4);
        entityBuilder.property("accuracy", 7).id(4, 4185462232219226044L).flags(4);
        entityBuilder.property("altitude", 8).id(5, 7880690140708479209L).flags(4);
        entityBuilder.property("bearing", 7).id(6, 932531439038683485L).flags(4);
        entityBuilder.property("elapsedRealtimeNanos", 6).id(7, 8029138584012630837L).flags(4);
        entityBuilder.property("latitude", 8).id(8, 4834858448222687206L).flags(4);
        entityBuilder.property("longitude", 8).id(9, 2254371920033219524L).flags(4);
        entityBuilder.property("speed", 7).id(10, 1554439236630513899L).flags(4);
        entityBuilder.property("bearingAccuracyDegrees", 7).id(11, 6213863728459816231L).flags(4);
        entityBuilder.property("speedAccuracyMetersPerSecond", 7).id(12, 8267108732501782828L).flags(4);
        entityBuilder.property("verticalAccuracyMeters", 7).id(13, 3916732209794747909L).flags(4);
        // stepCntr is a double (type 8); ObTrackCadence keeps beginStepCntr and endStepCntr as
        // floats (type 7).
        entityBuilder.property("stepCntr", 8).id(15, 439743199227956907L).flags(4);
        entityBuilder.entityDone();

        // ObMapData
        entityBuilder = modelBuilder.entity("ObMapData");
        // Only a float zoom besides the id; HrmGoogleMapCurrState also has a float zoom, under its
        // own ids.
        entityBuilder.id(18, 7474940875228432989L).lastPropertyId(2, 7104746274396583674L);
        entityBuilder.flags(1);
        entityBuilder.property("id", 6).id(1, 5270818283799310657L).flags(1);
        entityBuilder.property("zoom", 7).id(2, 7104746274396583674L).flags(4);
        entityBuilder.entityDone();

        // ObSessionDataItem
        entityBuilder = modelBuilder.entity("ObSessionDataItem");
        // Ids 1 to 11 follow declaration order.
        entityBuilder.id(40, 4845262781583484149L).lastPropertyId(11, 6359645016884506765L);
        entityBuilder.flags(1);
        entityBuilder.property("id", 6).id(1, 3917699022458962612L).flags(1);
        // itemUniqueID is an int kept apart from the long store id; no unique or index flag is
        // set, so the schema allows duplicate values.
        entityBuilder.property("itemUniqueID", 5).id(2, 1221533486628415563L).flags(4);
        // value is a double; the three resid fields below are ints, and name and imagePath are
        // nullable strings.
        entityBuilder.property("value", 8).id(3, 6963113703840653341L).flags(4);
        entityBuilder.property("titleResid", 5).id(4, 65429170978892477L).flags(4);
        entityBuilder.property("unitResid", 5).id(5, 4306855515971385647L).flags(4);
        entityBuilder.property("iconResid", 5).id(6, 7050745080583888619L).flags(4);
        entityBuilder.property("itemPosition", 5).id(7, 1160977013913089442L).flags(4);
        entityBuilder.property("isItemLarge", 1).id(8, 6533757513128167580L).flags(4);
        entityBuilder.property("isSelected", 1).id(9, 2380098376815011349L).flags(4);
        entityBuilder.property("name", 9).id(10, 5930089690146730386L);
        entityBuilder.property("imagePath", 9).id(11, 6359645016884506765L);
        entityBuilder.entityDone();

        // ObTrackCadence
        entityBuilder = modelBuilder.entity("ObTrackCadence");
        // Its id 49 and uid equal the model's lastEntityId, so it holds the highest entity id; ids
        // 1 to 10 follow declaration order.
        entityBuilder.id(49, 6557659895362420879L).lastPropertyId(10, 326973374037637495L);
        entityBuilder.flags(1);
        entityBuilder.property("id", 6).id(1, 4162902874842861039L).flags(1);
        entityBuilder.property("sessionId", 6).id(2, 787826362059832029L).flags(4);
        // distanceUnit is an int, beginTime and endTime are longs, and the distances, step
        // counters and cadence are floats.
        entityBuilder.property("distanceUnit", 5).id(3, 2609547105246135573L).flags(4);
        entityBuilder.property("beginTime", 6).id(4, 3239643071790060961L).flags(4);
        entityBuilder.property("endTime", 6).id(5, 4538872032582748206L).flags(4);
        entityBuilder.property("beginDistance", 7).id(6, 7649487038001930033L).flags(4);
        entityBuilder.property("endDistance", 7).id(7, 7296309378940883225L).flags(4);
        entityBuilder.property("beginStepCntr", 7).id(8, 6607636324549821376L).flags(4);
        entityBuilder.property("endStepCntr", 7).id(9, 7455389049710074093L).flags(4);
        entityBuilder.property("cadence", 7).id(10, 326973374037637495L).flags(4);
        entityBuilder.entityDone();

        // ObUserProfile
        entityBuilder = modelBuilder.entity("ObUserProfile");
        // lastPropertyId 46 is userMaxPulseManualValue; 32 properties are declared, so the ids
        // below 46 that are not listed remain unused.
        entityBuilder.id(23, 2516580866059487721L).lastPropertyId(46, 6221313050777250110L);
        entityBuilder.flags(1);
        entityBuilder.property("id", 6).id(1, 7347613004896437772L).flags(1);
        entityBuilder.property("userAccountType", 5).id(9, 8290098901108656486L).flags(4);
        entityBuilder.property("country", 9).id(2, 6259448506034193248L);
        entityBuilder.property("countryCode", 9).id(3, 7041638214406246569L);
        // country, countryCode and email are the only string, and so the only nullable, columns in
        // this entity.
        entityBuilder.property("email", 9).id(4, 5715357568531123760L);
        entityBuilder.property("unitDistance", 5).id(5, 1465290343952057148L).flags(4);
        entityBuilder.property("unitTemperature", 5).id(12, 4586150055040534621L).flags(4);
        entityBuilder.property("unitWeight", 5).id(13, 5982588440613663718L).flags(4);
        entityBuilder.property("userGender", 5).id(18, 3765374685077261293L).flags(4);
        // The birth date is split into three int columns for day, month and year rather than one
        // time value.
        entityBuilder.property("userBirthDay", 5).id(26, 4517625750523019035L).flags(4);
        entityBuilder.property("userBirthMonth", 5).id(27, 7876947403865535573L).flags(4);
        entityBuilder.property("userBirthYear", 5).id(28, 7527098356416896188L).flags(4);
        // Height and weight are floats, each paired with an int unit column.
        entityBuilder.property("userHeight", 7).id(15, 8380572637334990559L).flags(4);
        entityBuilder.property("userHeightUnit", 5).id(19, 4690924224135983029L).flags(4);
        entityBuilder.property("userWeight", 7).id(16, 6471579657450128556L).flags(4);
        entityBuilder.property("userWeightUnit", 5).id(20, 4255055031094220991L).flags(4);
        entityBuilder.property("userRestingPulse", 5).id(22, 5017761146649038741L).flags(4);
        entityBuilder.property("userMaxPulseCalcFormula", 5).id(24, 3115513861024757224L).flags(4);
        entityBuilder.property("userZoneCalcFormulaType", 5).id(31, 4476194737104707687L).flags(4);
        entityBuilder.property("userZoneSelectionMode", 5).id(43, 2577281914226162481L).flags(4);
        entityBuilder.property("userMaxPulseCalcMode", 5).id(44, 8689444470415603634L).flags(4);
        entityBuilder.property("userMaxPulseManualValue", 5).id(46, 6221313050777250110L).flags(4);
        entityBuilder.property("caloriesEquationType", 5).id(33, 5136833358188245926L).flags(4);
        entityBuilder.property("fatPercent", 7).id(34, 2882688012970999808L).flags(4);
        entityBuilder.property("selectedPulseZoneNumber", 5).id(25, 765704235507679553L).flags(4);
        entityBuilder.property("savingTime", 6).id(30, 3559949846781181536L).flags(4);
        entityBuilder.property("isPersonalDataPermited", 1).id(32, 4355494307311106589L).flags(4);
        // sessionType, sessionCategoryValue and the three used flags share names with ObHrmSession
        // fields, where the booleans carry an is prefix; each entity stores its own copy.
        entityBuilder.property("sessionType", 5).id(35, 562420404329714944L).flags(4);
        entityBuilder.property("sessionCategoryValue", 5).id(41, 7711145385343103237L).flags(4);
        entityBuilder.property("gpsDataUsed", 1).id(37, 5341253010452855206L).flags(4);
        entityBuilder.property("cardioDataUsed", 1).id(38, 4203391197462342422L).flags(4);
        entityBuilder.property("smsAlertsUsed", 1).id(39, 1946187357980797326L).flags(4);
        entityBuilder.entityDone();

        // ObSharedDoubleValue
        entityBuilder = modelBuilder.entity("ObSharedDoubleValue");
        // The three shared-value entities share a layout: sessionId and timeStamp longs, a
        // nullable string key with id 6 (the highest), and a value whose type alone differs; id 3
        // is absent from each.
        entityBuilder.id(32, 3733043799641542938L).lastPropertyId(6, 733079988602923382L);
        entityBuilder.flags(1);
        entityBuilder.property("id", 6).id(1, 393133247975021878L).flags(1);
        entityBuilder.property("sessionId", 6).id(2, 7169203572078764843L).flags(4);
        // key has no index or unique flag, so the schema allows several rows with the same key.
        entityBuilder.property("key", 9).id(6, 733079988602923382L);
        entityBuilder.property("timeStamp", 6).id(4, 5408169052326942803L).flags(4);
        // value is a double here.
        entityBuilder.property("value", 8).id(5, 7028248738895944495L).flags(4);
        entityBuilder.entityDone();

        // ObSharedLongValue
        entityBuilder = modelBuilder.entity("ObSharedLongValue");
        entityBuilder.id(33, 8208458799884588927L).lastPropertyId(6, 1755938217309673600L);
        entityBuilder.flags(1);
        entityBuilder.property("id", 6).id(1, 7622939741963921838L).flags(1);
        entityBuilder.property("sessionId", 6).id(2, 6422268947991386633L).flags(4);
        entityBuilder.property("key", 9).id(6, 1755938217309673600L);
        entityBuilder.property("timeStamp", 6).id(4, 4239208768320043477L).flags(4);
        // value is a long here, NOT_NULL like the other primitive columns.
        entityBuilder.property("value", 6).id(5, 2381701102685695532L).flags(4);
        entityBuilder.entityDone();

        // ObSharedStringValue
        entityBuilder = modelBuilder.entity("ObSharedStringValue");
        entityBuilder.id(34, 7909845964565542220L).lastPropertyId(6, 921746699557829558L);
        entityBuilder.flags(1);
        entityBuilder.property("id", 6).id(1, 1263563639368690348L).flags(1);
        entityBuilder.property("sessionId", 6).id(2, 9041612765499800645L).flags(4);
        entityBuilder.property("key", 9).id(6, 921746699557829558L);
        entityBuilder.property("timeStamp", 6).id(4, 5471545139878306633L).flags(4);
        // value is a string here, so unlike the double and long variants it has no NOT_NULL flag
        // and may be null.
        entityBuilder.property("value", 9).id(5, 1985653323947139409L);
        entityBuilder.entityDone();

        // build() turns everything added above into the byte array passed to BoxStoreBuilder, so
        // every entity block must be closed with entityDone() before this call.
        return modelBuilder.build();
    }
}
