/*
 * Turns single calls into screen launches and dialog displays, so callers need only a Context and,
 * for dialogs, a FragmentManager. Each method builds an explicit Intent for one activity,
 * optionally adds a flag or extras, and hands it to the Context given at construction; no other
 * state is kept between calls. Several entry points are aliases: four device-search methods route
 * through startStartDeviceSearchingActivity, which picks an activity class by API level, and
 * startTestPulseDataViewerActivity reuses the no-argument graph launch. Extras use plain string
 * keys, so each receiving activity must read back the same key and type written here.
 */
package com.dalrono.whatsheartwithlivedata.utils;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.FragmentManager;

import com.dalrono.whatsheartwithlivedata.R;
import com.dalrono.whatsheartwithlivedata.activities.AboutProgramActivity;
import com.dalrono.whatsheartwithlivedata.activities.check_required_parameters_activity.CheckRequiredParametersActivity;
import com.dalrono.whatsheartwithlivedata.activities.edit_session_activity.EditSessionActivity;
import com.dalrono.whatsheartwithlivedata.activities.history_calendar_charts.HrmSessionHistoryTrendsChartsActivity;
import com.dalrono.whatsheartwithlivedata.activities.hrm_ble_device_searching.HrmBleDeviceSearchingActivityForApi19BasedOnBasicClass;
import com.dalrono.whatsheartwithlivedata.activities.hrm_ble_device_searching.HrmBleDeviceSearchingActivityForApi21BasedOnBasicClass;
import com.dalrono.whatsheartwithlivedata.activities.lang_selection_activity_new.LangSelectionNewActivity;
import com.dalrono.whatsheartwithlivedata.activities.pulse_speed_graphs_activity.HrmSessionGraphsActivity;
import com.dalrono.whatsheartwithlivedata.activities.selected_session_cardio_and_map_activity.SelectedSessionCardioAndMapActivity;
import com.dalrono.whatsheartwithlivedata.activities.session_chart_view.SessionChartViewToolActivity;
import com.dalrono.whatsheartwithlivedata.activities.session_params_selection_activiry.SessionParamsSelectionActivity;
import com.dalrono.whatsheartwithlivedata.activities.session_pulse_zone_selection_activity.SessionPulseZoneSelectionActivity;
import com.dalrono.whatsheartwithlivedata.activities.show_confidentional_docs.ShowConfidentionalDocsActivity;
import com.dalrono.whatsheartwithlivedata.activities.sport_data_type_list_activity.SessionDataDragDropActivity;
import com.dalrono.whatsheartwithlivedata.activities.system_settings.SystemSettingsActivity;
import com.dalrono.whatsheartwithlivedata.activities.test_calc_calories.TestCalcCaloriesActivity;
import com.dalrono.whatsheartwithlivedata.activities.test_half_pie_chart_activity.HalfPieChartActivity;
import com.dalrono.whatsheartwithlivedata.activities.test_import_sqlite_data.TestImportSqliteDataActivity;
import com.dalrono.whatsheartwithlivedata.activities.test_pulse_alarms_tts.PulseAlarmsTtsActivity;
import com.dalrono.whatsheartwithlivedata.activities.user_profile.HrmUserProfileActivity;
import com.dalrono.whatsheartwithlivedata.activities.user_profile.SetMaxPulseCalcFormulaDialogFrag;
import com.dalrono.whatsheartwithlivedata.activities.user_profile.SetUserRestingPulseDialogFrag;
import com.dalrono.whatsheartwithlivedata.activities.user_profile.SetUserZoneCalcFormulaTypeDialogFrag;
import com.dalrono.whatsheartwithlivedata.activities.voice_alarm_settings_activity.HrmVoiceAlarmSettingsActivity;
import com.dalrono.whatsheartwithlivedata.activities.voice_alarm_settings_activity.list_view_with_checkboxes.SessionParamListActivity;
import com.dalrono.whatsheartwithlivedata.activities.voice_alarm_settings_activity_new.VoiceAlarmSettingsActivity;
import com.dalrono.whatsheartwithlivedata.object_box_classes.ObHrmSession;

public class HrmStartActivitiesUtils {

    /**
     * Every launch goes through this Context. Methods that do not add FLAG_ACTIVITY_NEW_TASK need
     * it to be an Activity, because Android rejects starting an activity from a non-Activity
     * context without that flag. Holding it keeps the Context referenced for as long as this
     * helper lives.
     */
    private Context mContext;

    public HrmStartActivitiesUtils(Context context) {
        mContext = context;
    }

    public void sendEmailToDEveloper() {
        // The recipient comes from a string resource and is wrapped in an array because
        // EXTRA_EMAIL expects a String[]. Subject and body also come from resources, so they
        // follow the app's current locale.
        String[] TO = {mContext.getResources().getString(R.string.about_author_email)};
        Intent emailIntent = new Intent(Intent.ACTION_SEND);

        emailIntent.putExtra(Intent.EXTRA_EMAIL, TO);
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, mContext.getResources().getString(R.string.about_mail_subject));
        emailIntent.putExtra(Intent.EXTRA_TEXT, mContext.getResources().getString(R.string.about_mail_text));
        // The message/rfc822 type limits the matching apps to those that handle mail messages.
        // Wrapping the intent in createChooser makes the system show a picker on each call instead
        // of reusing a default app.
        emailIntent.setType("message/rfc822");

        mContext.startActivity(Intent.createChooser(emailIntent, "Send mail..."));
    }

    public void showPulseZoneCalcModeDialogFrag(FragmentManager supportFragmentManager) {

        SetUserZoneCalcFormulaTypeDialogFrag dialog = new SetUserZoneCalcFormulaTypeDialogFrag();
        // Non-cancelable means a back press or a touch outside does not dismiss the dialog, so it
        // closes only through its own controls. The same holds for the other two dialog methods
        // below.
        dialog.setCancelable(false);
        // All three dialog methods use the tag "Dialog", so a lookup by tag cannot tell these
        // dialogs apart.
        dialog.show(supportFragmentManager, "Dialog");

    }

    public void showUserMaxPulseCalcFormulaDialogFrag(FragmentManager supportFragmentManager) {
        SetMaxPulseCalcFormulaDialogFrag dialog = new SetMaxPulseCalcFormulaDialogFrag();
        dialog.setCancelable(false);
        dialog.show(supportFragmentManager, "Dialog");
    }

    public void showUserRestingPulseDialogFrag(FragmentManager fragmentManager) {
        SetUserRestingPulseDialogFrag dialog = new SetUserRestingPulseDialogFrag();
        dialog.setCancelable(false);
        dialog.show(fragmentManager, "Dialog");
    }

    public void startAboutProgramActivity(){
        Intent intent = new Intent(mContext, AboutProgramActivity.class);
        mContext.startActivity(intent);
    }

    public void startBleDeviceScanActivity() {
        // This is one of four aliases, with startDeviceScanActivity,
        // startHrmBleDeviceSearchingNordicActivity and startRxScanResultsActivity, that all open
        // the same API-dependent search screen.
        startStartDeviceSearchingActivity();
    }

    public void startCheckRequiredParametersActivity() {
        Intent intent = new Intent(mContext, CheckRequiredParametersActivity.class);
        mContext.startActivity(intent);
    }

    public void startDeviceScanActivity() {
        startStartDeviceSearchingActivity();
    }

    public void startEditSessionActivity() {
        Intent intent = new Intent(mContext, EditSessionActivity.class);
        mContext.startActivity(intent);
    }

    public void startHalfPieChartActivity() {
        Intent intent = new Intent(mContext, HalfPieChartActivity.class);
        // FLAG_ACTIVITY_NEW_TASK lets this launch work from a non-Activity Context such as the
        // application context. The same flag appears on the graph, TTS and drag-drop launches.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(intent);
    }

    public void startHrmBleDeviceSearchingNordicActivity() {
        startStartDeviceSearchingActivity();
    }

    public void startHrmHistoryActivity() {
        Intent intent = new Intent(mContext, HrmSessionHistoryTrendsChartsActivity.class);
        mContext.startActivity(intent);
    }

    /**
     * This launch adds no session id extra, so the graph screen receives nothing under the session
     * key; the overload below supplies one.
     */
    public void startHrmPulseGraphActivity() {
        Intent intent = new Intent(mContext, HrmSessionGraphsActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(intent);
    }

    public void startHrmPulseGraphActivity(long sessionId) {
        Intent intent = new Intent(mContext, HrmSessionGraphsActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The cardio-and-map and chart-tool launches write the same session-id key, always as a
        // long, so a receiver reads it back with getLongExtra.
        intent.putExtra("com.dalrono.WhatsHealth.EXTRA_HRM_SESSION_ID", sessionId);
        mContext.startActivity(intent);
    }

    public void startHrmUserProfileActivity(int createOrEdit) {
        Intent intent2 = new Intent(mContext, HrmUserProfileActivity.class);
        // The int is passed through unchanged; HrmUserProfileActivity decides what each value
        // means.
        intent2.putExtra("EXTRA_USER_PERSONAL_DATA_VISIBILITY", createOrEdit);
        mContext.startActivity(intent2);
    }

    public void startLangSelectionNewActivity() {
        Intent intent = new Intent(mContext, LangSelectionNewActivity.class);
        mContext.startActivity(intent);
    }

    public void startPulseAlarmsTtsActivity() {
        Intent intent = new Intent(mContext, PulseAlarmsTtsActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(intent);
    }

    public void startRxScanResultsActivity() {
        startStartDeviceSearchingActivity();
    }


    /**
     * Every combination opens the cardio-and-map screen, which shows only the cardio page for a
     * session without GPS data.
     */
    public void startSelectedSessionCardioAndMapActivity(ObHrmSession item) {
        Intent intent;
        if (item.isCardioDataUsed() && !item.isGpsDataUsed()) {
            intent = new Intent(mContext, SelectedSessionCardioAndMapActivity.class);
        } else if (!item.isCardioDataUsed() && item.isGpsDataUsed()) {
            intent = new Intent(mContext, SelectedSessionCardioAndMapActivity.class);
        } else {
            intent = new Intent(mContext, SelectedSessionCardioAndMapActivity.class);
        }
        // The session id is added after whichever branch ran, so every case carries it.
        intent.putExtra("com.dalrono.WhatsHealth.EXTRA_HRM_SESSION_ID", item.getSessionId());
        mContext.startActivity(intent);
    }

    public void startSessionChartViewToolActivity(long sessionId) {
        Intent intent = new Intent(mContext, SessionChartViewToolActivity.class);
        intent.putExtra("com.dalrono.WhatsHealth.EXTRA_HRM_SESSION_ID", sessionId);
        mContext.startActivity(intent);
    }

    public void startSessionParamListActivity(int paramListActivityTriggerType) {
        Intent intent = new Intent(mContext, SessionParamListActivity.class);
        // This overload sends only the trigger type, so the receiving screen gets no
        // EXTRA_TRIGGER_ALERT_ID and must handle its absence.
        intent.putExtra("EXTRA_TRIGGER_TYPE", paramListActivityTriggerType);
        mContext.startActivity(intent);
    }

    public void startSessionParamListActivity(int paramListActivityTriggerType, long currentVoiceAlertId) {
        Intent intent = new Intent(mContext, SessionParamListActivity.class);
        intent.putExtra("EXTRA_TRIGGER_TYPE", paramListActivityTriggerType);
        // The alert id is stored as a long, so it must be read with getLongExtra; reading it as an
        // int returns the default instead.
        intent.putExtra("EXTRA_TRIGGER_ALERT_ID", currentVoiceAlertId);
        mContext.startActivity(intent);
    }

    public void startSessionPulseZoneSelectionActivity(){
        Intent intent = new Intent(mContext, SessionPulseZoneSelectionActivity.class);
        mContext.startActivity(intent);
    }

    public void startShowConfidentionalDocsActivity(String docType){
        Intent intent = new Intent(mContext, ShowConfidentionalDocsActivity.class);
        // The document type string is forwarded as-is, and the receiving screen decides how to use
        // it.
        intent.putExtra("EXTRA_CONFIDENTIONAL_DOC_TYPE", docType);
        mContext.startActivity(intent);
    }

    public void startSportDataDragDropActivity() {
        Intent intent = new Intent(mContext, SessionDataDragDropActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(intent);
    }

    public void startStartDeviceSearchingActivity() {
        // API level 21 is the dividing line: a device reporting SDK 19 or 20 gets the Api19 class,
        // and one reporting 21 or higher gets the Api21 class.
        Intent intent = Build.VERSION.SDK_INT < 21 ?
                new Intent(mContext, HrmBleDeviceSearchingActivityForApi19BasedOnBasicClass.class) :
                new Intent(mContext, HrmBleDeviceSearchingActivityForApi21BasedOnBasicClass.class);
        mContext.startActivity(intent);
    }

    public void startSystemSettingsActivity() {
        Intent intent = new Intent(mContext, SystemSettingsActivity.class);
        mContext.startActivity(intent);
    }

    public void startTestCalcCaloriesActivity() {
        Intent intent = new Intent(mContext, TestCalcCaloriesActivity.class);
        mContext.startActivity(intent);
    }

    public void startTestPulseDataViewerActivity() {
        // Delegates to the no-argument graph launch, so it opens the same screen with
        // FLAG_ACTIVITY_NEW_TASK and no session id.
        startHrmPulseGraphActivity();
    }

    public void startTestSqliteActivity() {
        Intent intent = new Intent(mContext, TestImportSqliteDataActivity.class);
        mContext.startActivity(intent);
    }

    public void startTypeSessionSelectionActivity() {
        Intent intent = new Intent(mContext, SessionParamsSelectionActivity.class);
        mContext.startActivity(intent);
    }

    public void startVoiceAlarmSettingsActivityNew() {
        Intent intent = new Intent(mContext, VoiceAlarmSettingsActivity.class);
        mContext.startActivity(intent);
    }

    public void startVoiceNotificationParametersActivity(int activity) {
        Intent intent = new Intent(mContext, HrmVoiceAlarmSettingsActivity.class);
        // The int is forwarded under EXTRA_VOICE_PARAMETERS_ACTIVITY, and
        // HrmVoiceAlarmSettingsActivity defines its meaning.
        intent.putExtra("EXTRA_VOICE_PARAMETERS_ACTIVITY", activity);
        mContext.startActivity(intent);
    }
}
