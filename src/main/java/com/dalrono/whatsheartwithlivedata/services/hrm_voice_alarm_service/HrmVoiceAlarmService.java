/*
 * Turns live heart-rate, session and track-statistics events from EventBus into alarm sounds and
 * spoken messages through TextToSpeech and MediaPlayer. Pulse events play a warning sound when the
 * pulse is outside the configured zone, then speak the pulse value with a zone prefix, at most
 * once per zone period. A new session with a positive id starts a 30-second timer that speaks
 * time-based trigger messages, while track statistics drive distance-based trigger messages. Voice
 * alarm parameters and trigger lists are reloaded from ObjectBox whenever their boxes change, and
 * system settings are replaced by settings events. Before any of this can speak, onCreate must
 * build the TTS engine and helpers and onStartCommand must load the parameters.
 */
package com.dalrono.whatsheartwithlivedata.services.hrm_voice_alarm_service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.IBinder;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;
import android.support.annotation.Nullable;
import android.util.Log;
import android.widget.Toast;

import com.dalrono.whatsheartwithlivedata.R;
import com.dalrono.whatsheartwithlivedata.activities.voice_alarm_settings_activity.ObTrigger;
import com.dalrono.whatsheartwithlivedata.activities.voice_alarm_settings_activity.ObTriggerRepository;
import com.dalrono.whatsheartwithlivedata.activities.voice_alarm_settings_activity.ObTrigger_;
import com.dalrono.whatsheartwithlivedata.activities.voice_alarm_settings_activity.TriggerUtilsTest;
import com.dalrono.whatsheartwithlivedata.consts.HrmConsts;
import com.dalrono.whatsheartwithlivedata.object_box_classes.ObHrmSessionTrackStatistics;
import com.dalrono.whatsheartwithlivedata.object_box_classes.ObHrmSystemSettings;
import com.dalrono.whatsheartwithlivedata.object_box_classes.ObHrmSystemSettingsRepository;
import com.dalrono.whatsheartwithlivedata.object_box_classes.ObHrmVoiceAlarmParams;
import com.dalrono.whatsheartwithlivedata.object_box_classes.ObHrmVoiceAlarmParamsUtils;
import com.dalrono.whatsheartwithlivedata.object_box_classes.ObHrmVoiceAlarmParams_;
import com.dalrono.whatsheartwithlivedata.object_box_classes.ObTrackCadenceRepository;
import com.dalrono.whatsheartwithlivedata.object_box_classes.ObUserProfile;
import com.dalrono.whatsheartwithlivedata.object_box_classes.ObUserProfileRepository;
import com.dalrono.whatsheartwithlivedata.object_box_classes.ObjectBoxBaseApp;
import com.dalrono.whatsheartwithlivedata.objectbox_message_events.NewSessionMessageEvent;
import com.dalrono.whatsheartwithlivedata.objectbox_message_events.PulseDataMessageEventFromBtService;
import com.dalrono.whatsheartwithlivedata.objectbox_message_events.SystemSettingsMessageEvent;
import com.dalrono.whatsheartwithlivedata.objectbox_message_events.TrackStatisticsMessageEvent;

import io.objectbox.BoxStore;
import io.objectbox.android.AndroidScheduler;
import io.objectbox.reactive.DataObserver;
import io.objectbox.reactive.DataSubscriptionList;

import java.io.IOException;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * EventBus handlers and ObjectBox observers run on the main thread, the trigger timer runs on its
 * own Timer thread, and utterance progress callbacks may arrive on a TTS thread; all of them share
 * the fields below.
 */
public class HrmVoiceAlarmService extends Service implements TextToSpeech.OnInitListener {

    /**
     * Passed to createAndStartMediaPlayer: 0 plays a sound only, 1 plays a sound and then speaks
     * the trigger list given with it.
     */
    public static final int SOUND_TYPE_ALARM_NOTHING = 0;
    public static final int SOUND_TYPE_ALARM_BEFORE_TRIGGER_MESS = 1;

    /**
     * Tag for the audio focus logs.
     */
    private static final String TAG = "AudioFocus";

    private TextToSpeech mTTS;

    private ObHrmVoiceAlarmParams mObHrmVoiceAlarmParams;
    private ObHrmSystemSettings mObHrmSystemSettings;
    private BoxStore mBoxStore;
    private ObUserProfileRepository mObUserProfileRepository;
    private ObTriggerRepository mObTriggerRepository;
    private ObHrmVoiceAlarmParamsUtils mObHrmVoiceAlarmParamsUtils;
    private ObTrackCadenceRepository mObTrackCadenceRepository;

    private Timer mTimer;
    /**
     * Each sound is played by its own new MediaPlayer; this one is only checked for null before a
     * warning sound and released in onDestroy, after which warning sounds are skipped.
     */
    private MediaPlayer mMediaPlayer = new MediaPlayer();

    /**
     * Wall-clock milliseconds of the last spoken pulse in the high, normal and low zone; they
     * start at 0, so the first pulse in each zone is spoken at once.
     */
    private long mLastPulseMessTimeHigh, mLastPulseMessTimeNormal, mLastPulseMessTimeLow;

    private AudioManager mAudioManager;
    private String prephTmp;

    private ObUserProfile mObUserProfile;
    private long sessionId;
    private TriggerUtilsTest triggerUtilsTest;
    /**
     * Set by initTextToSpeechLanguage; speakOut, the timer task and the warning sound all do
     * nothing while it is false.
     */
    private boolean isTtsReady;
    private List<String> triggerMessageList;
    private List<ObTrigger> obTriggerListTypeByTime;
    private List<ObTrigger> obTriggerListTypeByDistance;
    /**
     * Language and country last applied to TTS; speakPulseValueIfNeeded compares them with the
     * stored parameters to notice a language change.
     */
    private String mSelectedLang;
    private String mSelectedCountry;
    /**
     * Set when a sound starts and cleared when it completes, so playAlarmSound starts no second
     * alarm over a running one.
     */
    private boolean isSoundAlarmPlaying = false;
    private final DataSubscriptionList mDataSubscriptions = new DataSubscriptionList();

    // =========================================================================
    // Private methods...
    // =========================================================================
    private void initTextToSpeechLanguage() {
        if (mTTS == null)
            return;
        Locale locale = getUserSelectedLanguage();
        if (locale == null) {
            isTtsReady = false;
            Toast.makeText(HrmVoiceAlarmService.this, "Not language selected", Toast.LENGTH_SHORT).show();
            return;
        }
        // LANG_MISSING_DATA and LANG_NOT_SUPPORTED mark TTS as not ready; any other result, such
        // as LANG_AVAILABLE or LANG_COUNTRY_AVAILABLE, marks it ready.
        int result = mTTS.setLanguage(locale);
        isTtsReady = (result != TextToSpeech.LANG_MISSING_DATA && result != TextToSpeech.LANG_NOT_SUPPORTED) ? true : false;
    }

    /**
     * Falls back to en-US and records it as the selected language, so the change check in
     * speakPulseValueIfNeeded compares against en and US.
     */
    private Locale getUserDefaultLanguage() {
        Locale locale = new Locale("en", "US");
        mSelectedLang = "en";
        mSelectedCountry = "US";
        return locale;
    }

    /**
     * A non-empty stored language is used with whatever country is stored beside it; a missing
     * parameter object or an empty language gives en-US.
     */
    private Locale getUserSelectedLanguage() {
        if (mObHrmVoiceAlarmParams != null) {
            Locale locale;
            if (mObHrmVoiceAlarmParams.getLanguage() != null && !mObHrmVoiceAlarmParams.getLanguage().isEmpty()) {
                mSelectedLang = mObHrmVoiceAlarmParams.getLanguage();
                mSelectedCountry = mObHrmVoiceAlarmParams.getCountry();
                locale = new Locale(mSelectedLang, mSelectedCountry);
            } else {
                locale = getUserDefaultLanguage();
            }
            return locale;
        } else {
            return getUserDefaultLanguage();   // If not selected - use default
        }
    }

    /**
     * Opens the raw resource, prepares a fresh player and starts it once prepared; on completion
     * the player releases itself, clears the playing flag and, for type 1, speaks the list.
     */
    private void createAndStartMediaPlayer(int iResID, final List<String> list, final int soundType) {
        AssetFileDescriptor assetFileDescriptor = this.getResources().openRawResourceFd(iResID);

        final MediaPlayer mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                Log.e("I", "Media player has been loaded to memory !");
                if (soundType==SOUND_TYPE_ALARM_BEFORE_TRIGGER_MESS) {
                    // Level 99 of 100 is the top of this log scale (100 would take log(0)).
                    float volume = (float) (1 - Math.log(100 - 99) / Math.log(100));
                    // With log(1) = 0 this gives a volume of 1.0, full level on both channels.
                    mediaPlayer.setVolume(volume, volume);
                }
                // The flag is set before start so that alarms arriving during playback are skipped
                // until onCompletion clears it.
                if (!isSoundAlarmPlaying||!mediaPlayer.isPlaying()){
                    isSoundAlarmPlaying = true;
                    mediaPlayer.setLooping(false);
                    mediaPlayer.start();
                }
            }
        });
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // Speaking the list only here makes the trigger messages follow the warning sound
                // instead of overlapping it.
                if (soundType==SOUND_TYPE_ALARM_BEFORE_TRIGGER_MESS)
                    speakTrigerMessageList(list);
                if (mediaPlayer!=null)
                    mediaPlayer.release();
                isSoundAlarmPlaying = false;
            }
        });
        mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                // Returning false leaves the error unhandled, and MediaPlayer then calls the
                // completion listener, which releases the player and clears the flag.
                return false;
            }
        });
        try {
            mediaPlayer.setDataSource(assetFileDescriptor.getFileDescriptor(), assetFileDescriptor.getStartOffset(), assetFileDescriptor.getLength());
            // The player holds its own reference to the data once setDataSource returns, so the
            // descriptor can be closed before prepare.
            assetFileDescriptor.close();
            mediaPlayer.prepare();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void playAlarmSound(int trackHeartRate) {
        // One alarm sound at a time; a pulse arriving during playback plays nothing.
        if (isSoundAlarmPlaying)
            return;
        if (trackHeartRate > mObHrmVoiceAlarmParams.getZonePulseValueMax()) {
            createAndStartMediaPlayer(R.raw.kastenfrosch_message, null, SOUND_TYPE_ALARM_NOTHING);
        }
        // A pulse of 0 is excluded here, so a zero reading never sounds the low alarm; for
        // example, with a minimum of 60, a pulse of 45 plays the low sound and 0 plays nothing.
        if (trackHeartRate > 0 && trackHeartRate < mObHrmVoiceAlarmParams.getZonePulseValueMin()) {
            createAndStartMediaPlayer(R.raw.hangouts_incoming_call, null, SOUND_TYPE_ALARM_NOTHING);
        }
    }

    private void playAllAlarmNotifications(int trackHeartRate) {
        // Sound alarms need both the global sound-and-voice switch and the per-alarm sound switch.
        if (mObHrmSystemSettings == null || !mObHrmSystemSettings.isAllSoundAndVoiceOn())
            return;
        if (mObHrmVoiceAlarmParams.isSoundAlarmEnabled()) {
            playAlarmSound(trackHeartRate);
        }
    }

    private void speakPulseValueIfNeeded(int trackHeartRate) {
        // Reapplies the TTS language when the stored language or country differs from the one last
        // applied, such as after an edit in the settings screen.
        if (!mObHrmVoiceAlarmParams.getLanguage().equals(mSelectedLang)
                || !mObHrmVoiceAlarmParams.getCountry().equals(mSelectedCountry))
            initTextToSpeechLanguage();
        String mess = "";
        // No pulse is spoken while no system settings are known.
        if (mObHrmSystemSettings == null)
            return;
        if (!mObHrmSystemSettings.isAllSoundAndVoiceOn())
            return;
        if (!mObHrmVoiceAlarmParams.isPulseToSpeechEnabled())
            return;

        // A pulse is dropped, not queued, while anything is being spoken, so pulse values never
        // pile up behind trigger messages.
        if (mTTS.isSpeaking())
            return;

        mess = String.valueOf(trackHeartRate).trim();
        // The three zones are disjoint (above max, min to max inclusive, below min), so at most
        // one branch runs and the prefix is added only once; unlike the alarm sound, a pulse of 0
        // counts as low here.
        if (trackHeartRate > mObHrmVoiceAlarmParams.getZonePulseValueMax()
                && mObHrmVoiceAlarmParams.isPulseAlertAllowedHigh()) {
            if (mObHrmVoiceAlarmParams.isPrefixPhraseAllowedHigh())
                mess = buildPulsePrephix(HrmConsts.PulseZoneType.HIGH_PULSE) + mess;
            mLastPulseMessTimeHigh = speakMessageIfNeeded(mLastPulseMessTimeHigh, mObHrmVoiceAlarmParams.getPulseNotificationPeriodValueHigh(), mess);
        }
        if (trackHeartRate >= mObHrmVoiceAlarmParams.getZonePulseValueMin()
                && trackHeartRate <= mObHrmVoiceAlarmParams.getZonePulseValueMax()
                && mObHrmVoiceAlarmParams.isPulseAlertAllowedNormal()) {
            if (mObHrmVoiceAlarmParams.isPrefixPhraseAllowedNormal())
                mess = buildPulsePrephix(HrmConsts.PulseZoneType.NORMAL_PULSE) + mess;
            mLastPulseMessTimeNormal = speakMessageIfNeeded(mLastPulseMessTimeNormal, mObHrmVoiceAlarmParams.getPulseNotificationPeriodValueNormal(), mess);
        }
        if (trackHeartRate < mObHrmVoiceAlarmParams.getZonePulseValueMin()
                && mObHrmVoiceAlarmParams.isPulseAlertAllowedLow()) {
            if (mObHrmVoiceAlarmParams.isPrefixPhraseAllowedLow())
                mess = buildPulsePrephix(HrmConsts.PulseZoneType.LOW_PULSE) + mess;

            mLastPulseMessTimeLow = speakMessageIfNeeded(mLastPulseMessTimeLow, mObHrmVoiceAlarmParams.getPulseNotificationPeriodValueLow(), mess);
        }
    }

    /**
     * Returns the new time when the text was spoken and the old time otherwise, so the caller's
     * per-zone timestamp advances only on speech.
     */
    private long speakMessageIfNeeded(long lastMessTime, int periodSeconds, String mess) {
        // The multiplication is done in long to avoid int overflow. For example, with a 30-second
        // period and the last message 25,000 ms ago, nothing is spoken; at 31,000 ms it is spoken
        // and the time is recorded, even when speakOut drops the text because TTS is not ready.
        if (Calendar.getInstance().getTimeInMillis() - lastMessTime > periodSeconds * 1000L) {
            lastMessTime = Calendar.getInstance().getTimeInMillis();
            speakOut(mess, TextToSpeech.QUEUE_ADD);
        }
        return lastMessTime;
    }

    private void speakTrigerMessageListByTimeIfNeeded() {
        // Runs on the Timer thread; the language is reapplied each time so a changed setting takes
        // effect before the messages are spoken.
        initTextToSpeechLanguage();
        List<String> list = mObHrmVoiceAlarmParamsUtils.buildTriggerMessagesFilteredByTime(obTriggerListTypeByTime);
        // Flushing with an empty text cuts off any queued or current pulse value so the trigger
        // messages are heard at once.
        speakOut("", TextToSpeech.QUEUE_FLUSH);
        if (mObHrmVoiceAlarmParams.isSoundBeforeMessEnabled())
            playWarningSoundBeforeMess(list);
        else speakTrigerMessageList(list);
    }

    private void speakTrigerMessageListByDistanceIfNeeded() {
        initTextToSpeechLanguage();
        List<String> list = mObHrmVoiceAlarmParamsUtils.buildTriggerMessagesFilteredByDistance(obTriggerListTypeByDistance);
        speakOut("", TextToSpeech.QUEUE_FLUSH);
        if (mObHrmVoiceAlarmParams.isSoundBeforeMessEnabled())
            playWarningSoundBeforeMess(list);
        else
            speakTrigerMessageList(list);

    }

    /**
     * Needs TTS to be ready because the list is spoken after the sound; an empty or null list
     * plays no sound and speaks nothing.
     */
    private void playWarningSoundBeforeMess(List<String> list) {
        if (!isTtsReady)
            return;
        if (mMediaPlayer == null)
            return;
        if (list != null && list.size() > 0)
            createAndStartMediaPlayer(R.raw.sound_before_mess, list, SOUND_TYPE_ALARM_BEFORE_TRIGGER_MESS);
    }

    private void speakTrigerMessageList(List<String> list) {
        // Queues half a second of silence before the messages; playSilence is the call available
        // before Lollipop.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mTTS.playSilentUtterance(500, TextToSpeech.QUEUE_ADD, null);
        } else {
            mTTS.playSilence(500, TextToSpeech.QUEUE_ADD, null);
        }
        String mess = buildMessToSpeek(list);
        speakOut(mess, TextToSpeech.QUEUE_ADD);
    }

    /**
     * Returns null for an empty list, which speakOut then drops, so only the silence is queued.
     */
    private String buildMessToSpeek(List<String> list) {
        String result = "";
        if (list == null || list.size() == 0)
            return null;
        for (String s : list) {
            // Each message is followed by "... ", so ["A", "B"] becomes "A... B... ", and TTS
            // pauses between messages.
            result = result.concat(s).concat("... ");
        }
        return result;
    }

    /**
     * Logs each locale the TTS engine offers; before Lollipop the set stays null and nothing is
     * logged.
     */
    private void printOutSupportedLanguages() {
        Set<Locale> locales = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            locales = mTTS.getAvailableLanguages();
        }
        if (locales != null) {
            Iterator<Locale> localeIterator = locales.iterator();

            while (localeIterator.hasNext()) {
                Locale locale = localeIterator.next();
                Log.e("TTS", "Supported Language: " + locale);
            }
        }
    }

    /**
     * Returns an empty prefix when no prefix phrase exists for the stored language and country, so
     * only the number is spoken.
     */
    private String buildPulsePrephix(HrmConsts.PulseZoneType pulseZoneType) {
        if (!mObHrmVoiceAlarmParamsUtils.isPrefixPhraseExist(mObHrmVoiceAlarmParams.getLanguage(), mObHrmVoiceAlarmParams.getCountry()))
            return "";

        switch (pulseZoneType) {
            case LOW_PULSE:
                prephTmp = mObHrmVoiceAlarmParamsUtils.getPulsePrefixLow(mObHrmVoiceAlarmParams).trim();
                break;
            case NORMAL_PULSE:
                prephTmp = mObHrmVoiceAlarmParamsUtils.getPulsePrefixNormal(mObHrmVoiceAlarmParams).trim();
                break;
            case HIGH_PULSE:
                prephTmp = mObHrmVoiceAlarmParamsUtils.getPulsePrefixHigh(mObHrmVoiceAlarmParams).trim();
                break;
        }
        // Two spaces separate the prefix from the number; a prefix " Pulse " and a pulse of 170
        // give "Pulse  170".
        return prephTmp + "  ";
    }

    private void checkBoxRequest() {
        List<ObTrigger> obTriggerList = mBoxStore.boxFor(ObTrigger.class)
                .query()
                .equal(ObTrigger_.triggerType, 1)
                .build()
                .find();

        List<ObHrmVoiceAlarmParams> obHrmVoiceAlarmParams = mBoxStore.boxFor(ObHrmVoiceAlarmParams.class)
                .query()
                .order(ObHrmVoiceAlarmParams_.id)
                .build()
                .find();
    }


    // =========================================================================
    // Private methods...
    // =========================================================================
    private void speakOut(String mess, int queueMode) {
        if (!isTtsReady)
            return;
        // An empty text is spoken only to flush the queue.
        if (mess == null || (mess.isEmpty() && queueMode != TextToSpeech.QUEUE_FLUSH))
            return;

        // A fresh random id per utterance is handed to the progress listener callbacks; before
        // Lollipop the speak call takes no id.
        String myUtteranceID = UUID.randomUUID().toString();
        mTTS.setSpeechRate(1.0f);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mTTS.speak(mess, queueMode, null, myUtteranceID);
        } else {
            mTTS.speak(mess, queueMode, null);
        }
    }

    /**
     * Only logs focus changes; speech and sounds keep playing whatever the focus.
     */
    private AudioManager.OnAudioFocusChangeListener mOnAudioFocusChangeListener =
            new AudioManager.OnAudioFocusChangeListener() {
                public void onAudioFocusChange(int focusChange) {
                    switch (focusChange) {
                        case AudioManager.AUDIOFOCUS_GAIN:
                            Log.i(TAG, "AUDIOFOCUS_GAIN");
                            break;
                        case AudioManager.AUDIOFOCUS_LOSS:
                            Log.e(TAG, "AUDIOFOCUS_LOSS");
                            break;
                        case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                            Log.e(TAG, "AUDIOFOCUS_LOSS_TRANSIENT");
                            break;
                        case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                            Log.e(TAG, "AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK");
                            break;
                    }
                }
            };

    /**
     * Called when an utterance starts; the stored mute state picks the focus type: 1 requests full
     * focus, 3 requests transient focus that lets others duck, and 0 or any other value requests
     * none and returns false.
     */
    private boolean requestAudioFocusForMyApp(Context context) {
        AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        if (am == null) {
            //Failed to get audio manager from the system...
            return false;
        }
        if (mObHrmVoiceAlarmParams == null) {
            return false;
        }
        int result;
        switch (mObHrmVoiceAlarmParams.getAudioMuteState()) {
            case 1:
                result = AudioManager.AUDIOFOCUS_GAIN;
                break;
            case 3:
                result = AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK;
                break;
            case 0:
                return false;
            default:
                return false;
        }
        // Request audio focus for playback
        int requestResult = am.requestAudioFocus(mOnAudioFocusChangeListener,
                // Use the music stream.
                AudioManager.STREAM_MUSIC,
                result);

        if (requestResult == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
            Log.d(TAG, "Audio focus received");
            return true;
        } else {
            Log.d(TAG, "Audio focus NOT received");
            return false;
        }
    }

    /**
     * Called when an utterance is done, abandoning whatever focus requestAudioFocusForMyApp
     * obtained with the same listener.
     */
    private void releaseAudioFocusForMyApp(Context context) {
        AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        if (am != null) {
            am.abandonAudioFocus(mOnAudioFocusChangeListener);
        }
    }

    private void initObjectBoxObservers() {
        // The subscriptions of an earlier start command are replaced, not added to.
        mDataSubscriptions.cancel();
        // Any change to the voice alarm parameters box reloads the whole parameter object, so
        // settings edited elsewhere apply to the next pulse or trigger.
        DataObserver<Class<ObHrmVoiceAlarmParams>> obHrmVoiceAlarmParamsTaskObserver = new DataObserver<Class<ObHrmVoiceAlarmParams>>() {
            @Override
            public void onData(Class<ObHrmVoiceAlarmParams> data) {
                Log.i("objectbox", "from obHrmVoiceAlarmParamsTaskObserver" + mBoxStore.diagnose());
                mObHrmVoiceAlarmParams = mObHrmVoiceAlarmParamsUtils.restoreVoiceAlarmParams();
            }
        };
        mBoxStore.subscribe(ObHrmVoiceAlarmParams.class)
                .on(AndroidScheduler.mainThread())
                .dataSubscriptionList(mDataSubscriptions)
                .observer(obHrmVoiceAlarmParamsTaskObserver);

        DataObserver<Class<ObTrigger>> obTriggerTaskObserver = new DataObserver<Class<ObTrigger>>() {
            @Override
            public void onData(Class<ObTrigger> data) {
                Log.i("objectbox", "from obTriggerTaskObserver" + mBoxStore.diagnose());
                // Type 1 triggers feed the time-based messages and type 2 the distance-based ones;
                // only active triggers are kept.
                obTriggerListTypeByTime = mObTriggerRepository.getObTriggerListByTypeOnlyActive(1);
                obTriggerListTypeByDistance = mObTriggerRepository.getObTriggerListByTypeOnlyActive(2);
            }
        };
        // ObjectBox calls a new observer once on subscribing, so both trigger lists are filled
        // before the first timer run.
        mBoxStore.subscribe(ObTrigger.class)
                .on(AndroidScheduler.mainThread())
                .dataSubscriptionList(mDataSubscriptions)
                .observer(obTriggerTaskObserver);
    }

    // =========================================================================
    // Public methods...
    // =========================================================================
    public void startGenerator(long interval) {
        // Cancelling first keeps a single timer running even when a new session starts during an
        // active one.
        stopGenerator();
        mTimer = new Timer();
        GetTrigerMessageListTimerTask timerTask = new GetTrigerMessageListTimerTask();
        // The first run comes after one interval and then repeats at fixed intervals; with 30,000
        // ms the first trigger messages are spoken 30 seconds in.
        mTimer.schedule(timerTask, interval, interval);
    }

    public void stopGenerator() {
        if (mTimer != null) {
            // Cancel stops further runs but lets a run already in progress finish.
            mTimer.cancel();
            mTimer = null;
        }
    }

    // =========================================================================
    // System calls overrides...
    // =========================================================================
    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported; the service only runs as a started service.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The engine starts up asynchronously and calls onInit on this service when it is ready,
        // so isTtsReady stays false until then.
        mTTS = new TextToSpeech(this, this);
        mTTS.setOnUtteranceProgressListener(new TtsUtteranceListener());
        mBoxStore = ((ObjectBoxBaseApp) getApplication()).getBoxStore();
        mObHrmVoiceAlarmParamsUtils = new ObHrmVoiceAlarmParamsUtils(
                this.getApplicationContext(), mBoxStore
        );
        mObTriggerRepository = new ObTriggerRepository(mBoxStore);
        mObUserProfileRepository = new ObUserProfileRepository(mBoxStore);
        mObTrackCadenceRepository = new ObTrackCadenceRepository(mBoxStore);

        // Registration here means pulse and session events can arrive before onStartCommand has
        // loaded the parameters and settings.
        EventBus.getDefault().register(this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);
        Log.d("TestSrv", "HrmVoiceAlarmService");

        mAudioManager = ((AudioManager) getSystemService(Context.AUDIO_SERVICE));
        // Reloaded on each start command, replacing values an earlier start loaded.
        mObHrmVoiceAlarmParams = mObHrmVoiceAlarmParamsUtils.restoreVoiceAlarmParams();
        mObHrmSystemSettings = new ObHrmSystemSettingsRepository(mBoxStore).restoreSystemSettings();

        initObjectBoxObservers();
        // START_STICKY makes the system recreate the service after killing it, which runs this
        // load again.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        // Stops the timer and observers first so no task or callback reaches TTS after it has been
        // shut down.
        stopGenerator();
        mDataSubscriptions.cancel();
        if (mTTS != null) {
            mTTS.stop();
            mTTS.shutdown();
        }
        try {
            if (mMediaPlayer != null) {
                mMediaPlayer.release();
                mMediaPlayer = null;
            }
        } catch (Exception e) {
            Log.e("can't release ", e.getCause().toString());
        }
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
    // =========================================================================
    // Implements interface TextToSpeech.OnInitListener
    // =========================================================================

    @Override
    public void onInit(int status) {
        Log.e("TTS", "TextToSpeech.OnInitListener.onInit...");
        // The status is not checked; the language is applied whenever the engine reports in, and
        // the stored or default locale decides readiness.
        initTextToSpeechLanguage();
    }

    // =========================================================================
    // Class to handle result of text-to-speech in background...
    // =========================================================================
    class TtsUtteranceListener extends UtteranceProgressListener {

        @Override
        public void onStart(String utteranceId) {
            // Focus is requested for the length of each utterance so other audio can duck or pause
            // while a message is spoken.
            requestAudioFocusForMyApp(getApplicationContext());
        }

        @Override
        public void onDone(String utteranceId) {
            releaseAudioFocusForMyApp(getApplicationContext());
        }

        @Override
        public void onError(String utteranceId) {

        }

        @Override
        public void onStop(String utteranceId, boolean interrupted) {
            super.onStop(utteranceId, interrupted);
        }
    }

    // =========================================================================
    // Timer task...
    // =========================================================================
    class GetTrigerMessageListTimerTask extends TimerTask {
        @Override
        public void run() {
            // Time-based trigger messages are spoken only with TTS ready, settings known and the
            // global sound-and-voice switch on.
            if (!isTtsReady)
                return;
            if (mObHrmSystemSettings == null)
                return;
            if (!mObHrmSystemSettings.isAllSoundAndVoiceOn())
                return;

            speakTrigerMessageListByTimeIfNeeded();
            Log.i("objectbox", "from GetTrigerMessageListTimerTask" + mBoxStore.diagnose());
        }
    }

    // =========================================================================
    // Message events...
    // =========================================================================
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(NewSessionMessageEvent newSessionMessageEvent) {

        // The helper gets the session id and which data sources the session uses before its
        // counters are set up.
        sessionId = newSessionMessageEvent.getObHrmSession().getSessionId();
        mObHrmVoiceAlarmParamsUtils.setCardioDataUsed(newSessionMessageEvent.getObHrmSession().isCardioDataUsed());
        mObHrmVoiceAlarmParamsUtils.setGpsDataUsed(newSessionMessageEvent.getObHrmSession().isGpsDataUsed());
        mObHrmVoiceAlarmParamsUtils.setSessionId(sessionId);
        // Only a positive session id starts messages; 0 or less ends the session and stops the
        // timer.
        if (sessionId > 0) {
            mObUserProfile = mObUserProfileRepository.restoreLastUserProfile();
            // Distance unit defaults to -1 and is replaced by the last user profile's unit when a
            // profile exists; figures are given two digits after the point.
            mObHrmVoiceAlarmParamsUtils.setUnitDistance(-1);
            mObHrmVoiceAlarmParamsUtils.setDigitNumbersAfterPoint(2);
            if (mObUserProfile != null) {
                mObHrmVoiceAlarmParamsUtils.setUnitDistance(mObUserProfile
                        .getUnitDistance());
            }
            // Counters start from the session start time, so time-based triggers are measured from
            // the session start and not from when this event arrived.
            mObHrmVoiceAlarmParamsUtils.initCntrs(newSessionMessageEvent.getObHrmSession().getSessionStartTime());
            startGenerator(30 * 1000);
            Log.i("onMessageEvent", "from onMessageEvent(NewSessionMessageEvent newSessionMessageEvent) - startGenerator()");
        } else {
            stopGenerator();
            Log.i("onMessageEvent", "from onMessageEvent(NewSessionMessageEvent newSessionMessageEvent) - stopGenerator()");
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(PulseDataMessageEventFromBtService pulseDataMessageEventFromBtService) {
        Log.i("objectbox", "from PulseDataMessageEventFromBtService" + mBoxStore.diagnose());
        int trackHeartRate = pulseDataMessageEventFromBtService.getPulse();
        // The alarm sound and the spoken pulse are independent, so a single out-of-zone pulse can
        // trigger both.
        playAllAlarmNotifications(trackHeartRate);
        speakPulseValueIfNeeded(trackHeartRate);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(TrackStatisticsMessageEvent trackStatisticsMessageEvent) {
        ObHrmSessionTrackStatistics obHrmSessionTrackStatistics = trackStatisticsMessageEvent.getObHrmSessionTrackStatistics();
        // Statistics are handed over on every event, even with sound off, so distance counting
        // stays current.
        mObHrmVoiceAlarmParamsUtils.setObHrmSessionTrackStatistics(obHrmSessionTrackStatistics);
        // The helper decides from the new statistics whether a distance trigger is due; the global
        // switch is checked only after that.
        if (mObHrmVoiceAlarmParamsUtils.isSpeakTrigerMessageByDistanceEnabled()) {
            if (mObHrmSystemSettings == null)
                return;
            if (!mObHrmSystemSettings.isAllSoundAndVoiceOn())
                return;
            speakTrigerMessageListByDistanceIfNeeded();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(SystemSettingsMessageEvent systemSettingsMessageEvent) {
        // The settings read at start are replaced by each change the main screen posts. Without
        // settings all sound and spoken output is suppressed: alarm sounds, pulse values, timed
        // messages and distance messages.
        mObHrmSystemSettings = systemSettingsMessageEvent.getObHrmSystemSettings();
    }
}
