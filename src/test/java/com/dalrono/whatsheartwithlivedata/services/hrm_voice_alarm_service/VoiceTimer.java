package com.dalrono.whatsheartwithlivedata.services.hrm_voice_alarm_service;

import java.util.Timer;

import org.robolectric.util.ReflectionHelpers;

/**
 * Plays the service's timer for the tests: the service schedules its trigger-message task on a
 * java.util.Timer every 30 s of wall-clock time; a tick runs that task once, on the calling thread.
 */
public final class VoiceTimer {

    /** Runs one period of the timer if the service has one scheduled; says whether it had. */
    public static boolean tick(HrmVoiceAlarmService service) {
        Timer timer = ReflectionHelpers.getField(service, "mTimer");
        if (timer == null) return false;
        service.new GetTrigerMessageListTimerTask().run();
        return true;
    }
}
