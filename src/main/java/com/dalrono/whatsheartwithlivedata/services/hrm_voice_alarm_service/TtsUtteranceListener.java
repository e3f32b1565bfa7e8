/*
 * Ties audio focus to the lifetime of each text-to-speech utterance. Focus is requested when the
 * engine starts speaking, and abandoned when the utterance finishes, fails or is stopped. The kind
 * of focus comes from the stored alarm parameters' mute state, which is used directly as an
 * AudioManager duration hint. The same focus-change listener object is passed both when requesting
 * and when abandoning, and that listener only logs focus changes.
 */
package com.dalrono.whatsheartwithlivedata.services.hrm_voice_alarm_service;

import android.content.Context;
import android.media.AudioManager;
import android.speech.tts.UtteranceProgressListener;
import android.util.Log;

import com.dalrono.whatsheartwithlivedata.object_box_classes.ObHrmVoiceAlarmParams;

public class TtsUtteranceListener extends UtteranceProgressListener {

    private static final String TAG = "AudioFocus";
    private Context mContext;
    private ObHrmVoiceAlarmParams mObHrmVoiceAlarmParams;

    /**
     * Kept in one field because AudioManager identifies a focus request by its listener, so
     * abandonAudioFocus must receive the same object that requestAudioFocus was given.
     */
    private AudioManager.OnAudioFocusChangeListener mOnAudioFocusChangeListener = new AudioManager.OnAudioFocusChangeListener() {
        @Override
        public void onAudioFocusChange(int focusChange) {

            String status;
            // Losses are logged as errors and a gain as info; nothing is paused, ducked or resumed
            // here, and any other code is ignored.
            switch (focusChange) {

                case AudioManager.AUDIOFOCUS_LOSS:
                    status = "AUDIOFOCUS_LOSS";
                    Log.e(TAG, status);
                    break;

                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                    status = "AUDIOFOCUS_LOSS_TRANSIENT";
                    Log.e(TAG, status);
                    break;

                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                    status = "AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK";
                    Log.e(TAG, status);
                    break;

                case AudioManager.AUDIOFOCUS_GAIN:
                    Log.i(TAG, "AUDIOFOCUS_GAIN");
                    break;

                default:
                    break;
            }

        }
    };

    /**
     * The context is used on every callback to look up the audio service, and the params object is
     * read again at each request, so a change to its mute state affects the next utterance.
     */
    public TtsUtteranceListener(Context context, ObHrmVoiceAlarmParams obHrmVoiceAlarmParams) {
        this.mContext = context;
        this.mObHrmVoiceAlarmParams = obHrmVoiceAlarmParams;
    }


    @Override
    public void onStart(String utteranceId) {
        // Focus is taken when speaking actually starts rather than when the utterance is queued;
        // the returned flag only shows in the log.
        requestAudioFocusForMyApp(mContext);
    }

    @Override
    public void onDone(String utteranceId) {
        // Each of the three ways an utterance can end releases focus, so it is not kept after
        // speech ends.
        releaseAudioFocusForMyApp(mContext);
    }

    @Override
    public void onError(String utteranceId) {
        releaseAudioFocusForMyApp(mContext);
    }

    @Override
    public void onStop(String utteranceId, boolean interrupted) {
        super.onStop(utteranceId, interrupted);
        // Called after the base handling, whether or not the stop interrupted speech in progress.
        releaseAudioFocusForMyApp(mContext);
    }


    /**
     * Returns true only when AudioManager grants focus; a missing audio service, missing params or
     * an unaccepted mute state returns false without making any request.
     */
    private boolean requestAudioFocusForMyApp(Context context) {

            AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            if (audioManager == null) {
                return false;
            }

            if (mObHrmVoiceAlarmParams == null) {
                return false;
            }

            int durationHint;
            int audioMuteState = mObHrmVoiceAlarmParams.getAudioMuteState();

            // The mute state doubles as the duration hint. For example, AUDIOFOCUS_GAIN asks for
            // lasting focus, and AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK asks for short focus during
            // which other audio may keep playing quieter. 0 or any other value skips the request,
            // and speech then plays without focus.
            switch (audioMuteState) {
                case AudioManager.AUDIOFOCUS_GAIN:
                    durationHint = AudioManager.AUDIOFOCUS_GAIN;
                    break;

                case AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK:
                    durationHint = AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK;
                    break;

                case 0:
                    return false;

                default:
                    return false;
            }

            // Request audio focus for playback
            int result = audioManager.requestAudioFocus(
                    mOnAudioFocusChangeListener,
                    // Use the music stream.
                    AudioManager.STREAM_MUSIC,
                    // What kind of audio focus
                    durationHint);

            // Any result other than granted, such as a failed request, is logged and reported as
            // false.
            if (result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
                Log.d(TAG, "Audio focus received");
                return true;
            } else
                // We don't have audio focus
                Log.d(TAG, "Audio focus NOT received");
                return false;
    }

    /**
     * Runs unconditionally, whether or not the earlier request was made or granted.
     */
    private void releaseAudioFocusForMyApp(Context context) {
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        if (audioManager != null)
            audioManager.abandonAudioFocus(mOnAudioFocusChangeListener);
    }

}
