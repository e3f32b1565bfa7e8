/*
 * Holds a TextToSpeech engine and a ready flag that gates speech. The engine is supplied through
 * setTts after it initialises. setLanguageForTts then applies a language and sets the flag only if
 * the engine accepts it. A null or rejected language clears the flag again, and speakOut shows a
 * not-ready toast instead of speaking until a language has been accepted.
 */
package com.dalrono.whatsheartwithlivedata.activities.test_pulse_alarms_tts;

import android.content.Context;
import android.os.Build;
import android.speech.tts.TextToSpeech;
import android.widget.Toast;

import com.dalrono.whatsheartwithlivedata.object_box_classes.ObHrmVoiceAlarmParams;

import java.util.Locale;
import java.util.UUID;

public class PulseAlarmsTtsUtils {

  private Context mContext;
  private TextToSpeech mTts;
  private boolean ready;


  public PulseAlarmsTtsUtils(Context context) {
    mContext = context;
  }


  /**
   * Returns the device default Locale.
   */
  private Locale getUserSelectedLanguage(){

    ObHrmVoiceAlarmParams obHrmVoiceAlarmParams = new ObHrmVoiceAlarmParams();

    // Try to set default language first
    Locale locale = Locale.getDefault();
    if(locale.getLanguage() != null){
      obHrmVoiceAlarmParams.setLanguage(locale.getLanguage());
      obHrmVoiceAlarmParams.setCountry(locale.getCountry());
    } else {
      obHrmVoiceAlarmParams.setLanguage("en");
      obHrmVoiceAlarmParams.setCountry("US");
    }

    return locale;
  }

  /**
   * Does nothing until setTts has supplied an engine. A null or rejected language shows a toast
   * and clears ready, while an accepted one sets ready and returns without a toast.
   */
  public void setLanguageForTts(Locale language) {

    if(mTts == null) return;

    String str;
    if(language == null){
      ready = false;
      str = "Not language selected";

    }else {

      // Applies the locale on the engine itself, so it affects every later speak call.
      int result = mTts.setLanguage(language);

      //check for successful instantiation
      if (result == TextToSpeech.LANG_MISSING_DATA) {
        ready = false;
        str = "Missing language data";
      } else if (result == TextToSpeech.LANG_NOT_SUPPORTED) {
        ready = false;
        str = "Language not supported";
      } else {
        ready = true;

        str = "Language " +
                ((Build.VERSION.SDK_INT >= 21) ?
                        mTts.getVoice().getLocale() : mTts.getLanguage());

        return;

      }
    }

    Toast.makeText(mContext, str, Toast.LENGTH_SHORT).show();
  }

  public void setTts(TextToSpeech tts) {
    this.mTts = tts;
  }


  public void speakOut(String text) {

    // False until a language has been accepted, including before the engine is set.
    if(!ready){
      Toast.makeText(mContext, "Text to Speech not ready", Toast.LENGTH_SHORT).show();
    } else {

      // A fresh random id per utterance; only the API 21+ speak overload takes it.
      String myUtteranceId = UUID.randomUUID().toString();

      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
        // QUEUE_FLUSH drops whatever is still queued or speaking before saying the new text.
        mTts.speak(text, TextToSpeech.QUEUE_FLUSH, null, myUtteranceId);
      } else {
        mTts.speak(text, TextToSpeech.QUEUE_FLUSH, null);
      }
    }


  }


}
