/*
 * Turns pulse broadcasts into heart-rate zone alerts. A receiver, registered from onBind or
 * onStartCommand, passes each EXTRA_PULSE value to onHeartRate. onHeartRate reloads settings from
 * the whats_heart_preferences store, classifies the value into zone 0 to 3, and plays a sound or
 * vibrates for zones 1 and 3. scheduleAlarm then decides when the SpeechAnnouncer speaks: on every
 * zone change, and again after the zone's configured period has elapsed. The fields prevHrZone,
 * mAlarmTime, mSkipAlarm and rescan carry that timing state between readings, and onCreate must
 * run first because it builds the preference holder each reading uses.
 */
package com.dalrono.whatsheart.services;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Binder;
import android.os.IBinder;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.speech.tts.TextToSpeech;
import android.util.Log;

import com.dalrono.whatsheart.R;
import com.dalrono.whatsheart.util.SpeechAnnouncer;
import com.dalrono.whatsheartwithlivedata.utils.WhatsHeartPreferencesUtils;
import com.dalrono.whatsheartwithlivedata.utils.WhatsHeartPreferencesUtils.PreferenceHolder;

import java.util.Calendar;
import java.util.Locale;

public class HrmAlarmService extends Service implements TextToSpeech.OnInitListener {
    /**
     * Only one receiver is kept. Each registration unregisters the previous instance before
     * replacing it, so binding and then starting the service does not deliver each pulse twice.
     */
    private BroadcastReceiver mReceiver;
    private SharedPreferences prefs;
    private WhatsHeartPreferencesUtils prefHolder;
    private TextToSpeech tts;

    private String language;
    Locale depLocale = new Locale("ru");
    Locale enLocale = new Locale("en");
    Locale nlLocale = new Locale("nld");

    private SpeechAnnouncer mSpeechAnnouncer = new SpeechAnnouncer();

    /**
     * Last settings read successfully. When a read returns null, the values already copied into
     * the fields below stay in effect.
     */
    private PreferenceHolder mSettings;
    private PreferenceHolder newSettings;
    Calendar mAlarmTime;
    Calendar mNow;

    private String lastSay = "";
    private boolean hrZone3Say;
    private boolean hrZone2Say;
    private boolean hrZone1Say;

    private String mLastSaya = "";

    private int hrZone;
    /**
     * -1 matches no zone, so the first reading, or the first after an alarm period changes, counts
     * as a zone change.
     */
    private int prevHrZone = -1;
    /**
     * Seconds until a repeat announcement in the current zone. Zone 0 uses 1.
     */
    private int mAlarmSeconds;
    private int zone1AlarmPeriod;
    private int zone2AlarmPeriod;
    private int zone3AlarmPeriod;
    // Alarm intervals seen last time; a change resets the previous zone
    private int lastZone1AlarmPeriod;
    private int lastZone2AlarmPeriod;
    private int lastZone3AlarmPeriod;
    private int zone2Max;
    private int zone1Max;
    /**
     * Stays -1 until the first reading arrives; announceZone passes it to the announcer together
     * with the zone.
     */
    int lastHeartRate = -1;

    private boolean playSound = true;

    private boolean enabled;
    private boolean bsoundActive;
    private boolean notifyActive;
    private boolean vibrateActive;
    private boolean ledActive;
    private boolean hrZone3Sound;
    private boolean hrZone2Sound;
    private boolean hrZone1Sound;

    /**
     * Cleared on a zone change, in zone 2 and when a clip completes. playAlarmSound starts no new
     * clip while it is set.
     */
    boolean mPlaying = false;

    /**
     * Starts true so that the first scheduleAlarm call sets mAlarmTime before it is compared with
     * the current time.
     */
    private boolean rescan = true;
    /**
     * Set once a repeat announcement fires, so the next reading restarts the countdown from that
     * moment.
     */
    private boolean mSkipAlarm = false;
    private MediaPlayer mPlayer = new MediaPlayer();

    @Override
    public IBinder onBind(Intent intent) {
        // Binding registers the same pulse receiver as onStartCommand and returns a plain Binder
        // that offers no methods.
        final IntentFilter filter = new IntentFilter();

        filter.addAction("com.dalrono.WhatsHealth.ACTION_HRM_ALARM_RECEIVED");
        filter.addAction(AudioManager.ACTION_AUDIO_BECOMING_NOISY);
        if (mReceiver != null) {
            unregisterReceiver(mReceiver);
        }
        mReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // When some settings changes, this class is reloading them!
                if (AudioManager.ACTION_AUDIO_BECOMING_NOISY.equals(intent.getAction())) {
                    // Audio-becoming-noisy broadcasts are received but ignored.
                    return;
                }

                // A missing extra reads as 0, which computeZone maps to zone 0.
                onHeartRate(intent.getIntExtra("com.dalrono.hrm.EXTRA_PULSE",
                        0));
            }
        };

        registerReceiver(mReceiver, filter);
        return new Binder();
    }

    /**
     * All three zone flags come from the single speech setting. The result is therefore true for
     * zones 1 to 3 when speech is on and false for zone 0.
     */
    private boolean shouldSay() {
        boolean shouldSay = false;

        newSettings = prefHolder.getPreferenceValues();
        if (newSettings != null) {
            hrZone3Say = newSettings.isPulseToSpeechEnable;
            hrZone2Say = newSettings.isPulseToSpeechEnable;
            hrZone1Say = newSettings.isPulseToSpeechEnable;
            
            if (hrZone1Say && hrZone == 1) {
                shouldSay = true;
            }
            if (hrZone2Say && hrZone == 2) {
                shouldSay = true;
            }
            if (hrZone3Say && hrZone == 3) {
                shouldSay = true;
            }
        }

        return shouldSay;
    }

    /**
     * Each zone has its own alert flag, and zone 0 has none, so it never beeps. Example: with only
     * isAlertAllowedForHighPulseValue set, the result is true just in zone 3.
     */
    private boolean shouldBeep() {
        boolean shouldBeep = false;

        newSettings = prefHolder.getPreferenceValues();
        if (newSettings != null) {
            hrZone3Sound = newSettings.isAlertAllowedForHighPulseValue;
            hrZone2Sound = newSettings.isAlertAllowedForNormalPulseValue;
            hrZone1Sound = newSettings.isAlertAllowedForLowPulseValue;
            
            if (hrZone1Sound && hrZone == 1) {
                shouldBeep = true;
            }
            if (hrZone2Sound && hrZone == 2) {
                shouldBeep = true;
            }
            if (hrZone3Sound && hrZone == 3) {
                shouldBeep = true;
            }
        }

        return shouldBeep;
    }

    private void announceZone() {
        // Nothing is announced unless shouldBeep allows the zone. shouldSay only tells the
        // announcer whether to speak.
        boolean shouldSay = shouldSay();
        if (shouldBeep()) {
            // Получите предпочтительные языковые настройки пользователей
            SharedPreferences sharedPref =
                    PreferenceManager.getDefaultSharedPreferences(this);
            // The stored language name is empty when unset; getLanguageCode maps it to the code
            // passed to announce.
            language = sharedPref.getString(getResources().getString(R.string.pref_default_key_language), "");

            String lang = mSpeechAnnouncer.getLanguageCode(language);
            // An announcement already in progress is not interrupted; the new one is dropped.
            if (!mSpeechAnnouncer.isSpeaking()) {
                mSpeechAnnouncer.announce(hrZone, lastHeartRate, lang, shouldSay);
            }
        }
    }

    final void onHeartRate(int heartRate) {
        // Settings are reloaded on every reading, so preference changes apply without restarting
        // the service.
        newSettings = prefHolder.getPreferenceValues();

        if (newSettings != null) {
            mSettings = newSettings;
            zone1Max = mSettings.minPulseZoneValue;
            zone2Max = mSettings.maxPulseZoneValue;
            hrZone1Sound = mSettings.isAlertAllowedForLowPulseValue;
            hrZone2Sound = mSettings.isAlertAllowedForNormalPulseValue;
            hrZone3Sound = mSettings.isAlertAllowedForHighPulseValue;
            
            enabled = mSettings.alarmEnabled;
            notifyActive = mSettings.notificationEnabled;
            bsoundActive = mSettings.isSoundEnable;
            vibrateActive = mSettings.isVibroEnable;
            ledActive = mSettings.isLightEnable;
            
            hrZone3Say = mSettings.isPulseToSpeechEnable;
            hrZone2Say = mSettings.isPulseToSpeechEnable;
            hrZone1Say = mSettings.isPulseToSpeechEnable;
            
            zone1AlarmPeriod =  mSettings.lowNotificationPeriod;
            zone2AlarmPeriod = mSettings.normalNotificationPeriod;
            zone3AlarmPeriod = mSettings.highNotificationPeriod;

        }

        lastHeartRate = heartRate;
        hrZone = computeZone(heartRate);

        // Changing any alarm period forces a zone change below, which resets mAlarmTime so the new
        // period applies at once.
        if (lastZone1AlarmPeriod != zone1AlarmPeriod) {
            lastZone1AlarmPeriod = zone1AlarmPeriod;
            prevHrZone = -1;
        }
        if (lastZone2AlarmPeriod != zone2AlarmPeriod) {
            lastZone2AlarmPeriod = zone2AlarmPeriod;
            prevHrZone = -1;
        }
        if (lastZone3AlarmPeriod != zone3AlarmPeriod) {
            lastZone3AlarmPeriod = zone3AlarmPeriod;
            prevHrZone = -1;
        }

        switch (hrZone) {
        case 0: {
            mAlarmSeconds = 1;
        }
            break;
        case 1: {
            mAlarmSeconds = zone1AlarmPeriod;
            // Any throwable from playback or vibration is swallowed, so the zone bookkeeping below
            // still runs.
            try {
                applyEffects(hrZone);

            } catch (Throwable t1) {
                /* catch */
            }
        }
            break;
        case 2: {
            mAlarmSeconds = zone2AlarmPeriod;

            // Entering the normal zone stops the clip that is playing.
            if (mPlayer != null) {
                try {
                    mPlayer.stop();
                    mPlaying = false;
                } catch (Throwable t2) {
                    /* catch */
                }
            }
            mPlaying = false;
        }
            break;
        case 3: {
            mAlarmSeconds = zone3AlarmPeriod;
            try {
                applyEffects(hrZone);

            } catch (Throwable t3) {
                /* catch */
            }
        }
            break;
        }

        // Example: readings in zones 1, 1, 3 give needAlarm true, false, true.
        boolean needAlarm = prevHrZone != hrZone;
        if (needAlarm)
            mPlaying = false;
        prevHrZone = hrZone;
        try {
            scheduleAlarm(needAlarm, mAlarmSeconds);
        } catch (Throwable t4) {
            /* catch */
        }
    }


    
 
	/*
	 Возвращает номер зоны значению heartRate
	 */
    private int computeZone(int heartRate) {
    	// The checks run in order and a later match wins. Example with zone1Max 100 and zone2Max
    	// 160: 0 gives 0, 90 gives 1, 100 and 160 give 2, 161 gives 3. Out-of-range input is
    	// clamped first, so 300 gives 3 and -5 gives 0. With zone1Max at 0, a reading of 0 ends in
    	// zone 2.
    	int zone = 0;
    	
        if (heartRate < 0) {
            heartRate = 0;
        }
        
        if (heartRate > 250) {
            heartRate = 250;
        }


        if (heartRate == 0) {
            zone = 0; /*Спокойствие сердетьку*/
        }
        if (heartRate > 0 && heartRate < zone1Max) {
            zone = 1;
        }
        if (heartRate >= zone1Max && heartRate <= zone2Max) {
            zone = 2;
        }
        if (heartRate > zone2Max) {
            zone = 3;
        }

        return zone;
    }

    /**
     * Called only for zones 1 and 3. Sound goes through playAlarmSound, and vibration runs the
     * one-shot pattern below.
     */
    public void applyEffects(int hrZone) {
        if (notifyActive) {
        }

        if (bsoundActive) {
            playAlarmSound(hrZone);
        }
        
        if (vibrateActive) {
        	Log.d("strong Pulse!!!", String.format("Received heart rate: %d", lastHeartRate));
            Vibrator v = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
            // Start without a delay
            // Vibrate for 100 milliseconds
            // Sleep for 100 milliseconds
            long[] pattern = {0, 100, 100};
            // Only perform this pattern one time (-1 means "do not repeat")
            v.vibrate(pattern, -1);
        }
    }


    /**
     * Trace with a 30-second period: a zone change at t=0 announces and sets the deadline to t=30.
     * A reading at t=31 finds the deadline passed, announces and sets mSkipAlarm. The next
     * reading, at t=32, sets the deadline to t=62. Repeats are therefore roughly one period plus
     * one reading gap apart.
     */
    public void scheduleAlarm(boolean zoneChanged, int seconds) {
        try {
            if (enabled) {
                if (zoneChanged) {
                    announceZone();
                }

                if (zoneChanged || mSkipAlarm || rescan) {
                    mAlarmTime = Calendar.getInstance();
                    mAlarmTime.add(Calendar.SECOND, seconds);
                    mSkipAlarm = false;
                    rescan = false;
                }

                mNow = Calendar.getInstance();

                // The check runs on every reading, but it can only fire again after mAlarmTime has
                // been moved forward.
                if (mAlarmTime.before(mNow)) {
                    announceZone();
                    mSkipAlarm = true;
                }
            }
        } catch (Throwable t) {
            /* catch */
        }
    }

    public void playAlarmSound(int hrZone) {
        if (mPlaying)
            return;
        try {
            if (mPlayer != null) {
                // The previous player is released before a new one is created for the zone's clip.
                mPlayer.release();
            }
            switch (hrZone) {
                case 1:
                    mPlayer = MediaPlayer.create(HrmAlarmService.this, R.raw.hangouts_incoming_call);
                    mPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                    break;
                case 3:
                    mPlayer = MediaPlayer.create(HrmAlarmService.this, R.raw.timbre_loud_electronic_chirps);
                    mPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                    break;
                // Zones 0 and 2 reach here with the zone-1 clip and keep the player's default
                // stream type.
                default:
                    mPlayer = MediaPlayer.create(HrmAlarmService.this, R.raw.hangouts_incoming_call);
                    break;
            }
            mPlayer.setLooping(false);
            mPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mediaPlayer) {
                    mediaPlayer.start();
                }
            });
            // Completion clears the flag so the next zone-1 or zone-3 reading can play again.
            mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    mPlaying = false;
                }
            });

        } catch (Throwable t) {
            /* catch */
        }
    }

    AudioManager audioManager;

    @Override
    public void onCreate() {
        super.onCreate();
        // The preference holder must exist before any broadcast reaches onHeartRate, which reads
        // it on every call.
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        prefs = getSharedPreferences("whats_heart_preferences", Context.MODE_PRIVATE);
        prefHolder = new WhatsHeartPreferencesUtils();
        prefHolder.setSharedPreferences(prefs);
        
        // Engine setup finishes asynchronously and reports to onInit.
        tts = new TextToSpeech(this, this);
        mSpeechAnnouncer.init(getBaseContext());
    }

    @Override
    public void onDestroy() {
        // The teardown order is speech engine, media player, then receiver. Failures while
        // releasing or unregistering are logged or ignored, so super.onDestroy still runs.
        if (tts != null) {
            tts.stop();
            tts.shutdown();
        }
        try {
            if (mPlayer != null) {
                mPlayer.release();
                mPlayer = null;
            }
        } catch (Exception e) {
            Log.e("can't release ", e.getCause().toString());
        }

        try {
            if (mReceiver != null) {
                unregisterReceiver(mReceiver);
            }
        } catch (Exception ex) { }

        super.onDestroy();
    }

    @Override
    public void onInit(int status) {
        // Requests the Russian locale. Missing data or an unsupported language is only logged, and
        // the service keeps running.
        if (status == TextToSpeech.SUCCESS) {

            Locale loc = new Locale("ru");
            int result = tts.setLanguage(loc);

            if (result == TextToSpeech.LANG_MISSING_DATA
                    || result == TextToSpeech.LANG_NOT_SUPPORTED) {
                Log.e("TTS", "\u042d\u0442\u043e\u0442 \u044f\u0437\u044b\u043a \u043d\u0435 \u043f\u043e\u0434\u0434\u0435\u0440\u0436\u0438\u0432\u0430\u0435\u0442\u0441\u044f!");
            }
        } else {
            Log.e("TTS", "\u041e\u0448\u0438\u0431\u043a\u0430!");
        }


    }
 
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
    super.onStartCommand(intent, flags, startId);

        // Registers the same receiver as onBind, replacing any earlier one.
        final IntentFilter filter = new IntentFilter();
        filter.addAction("com.dalrono.WhatsHealth.ACTION_HRM_ALARM_RECEIVED");
        filter.addAction(AudioManager.ACTION_AUDIO_BECOMING_NOISY);
        if (mReceiver != null) {
            unregisterReceiver(mReceiver);
        }
        mReceiver = new BroadcastReceiver() {
        	@Override
        	public void onReceive(Context context, Intent intent) {
        		// When some settings changes, this class is reloading them!
        		if (AudioManager.ACTION_AUDIO_BECOMING_NOISY.equals(intent.getAction())) {
        			return;
        		}

        		onHeartRate(intent.getIntExtra("com.dalrono.hrm.EXTRA_PULSE", 0));
        	}
        };

        registerReceiver(mReceiver, filter);

		// The system will not recreate the service after killing it, so alerts stop until it is
		// started again.
		return Service.START_NOT_STICKY;
	}
	
    @Override
    public boolean onUnbind(Intent intent) {
        // The receiver stays registered after unbinding. It is removed only in onDestroy or when
        // it is replaced at the next registration.
        return super.onUnbind(intent);
    }
}
