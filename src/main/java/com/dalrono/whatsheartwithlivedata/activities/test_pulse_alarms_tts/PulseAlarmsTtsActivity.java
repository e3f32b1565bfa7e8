/*
 * Test screen that speaks typed text through Android's TextToSpeech engine in the language picked
 * with a radio button. onResume creates the engine once, and its asynchronous init callback hands
 * it to a PulseAlarmsTtsUtils instance and then applies the selected language. Radio changes and
 * the speak button both go through that instance, which decides whether speech is ready. onDestroy
 * stops and shuts down the engine.
 */
package com.dalrono.whatsheartwithlivedata.activities.test_pulse_alarms_tts;

import android.os.Build;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.dalrono.whatsheartwithlivedata.R;

import java.util.HashSet;
import java.util.Locale;
import java.util.Set;


public class PulseAlarmsTtsActivity extends AppCompatActivity  {
  private Button button;
  private EditText editText_text;
  private RadioButton radio_en;
  private RadioButton radio_fr;
  private RadioGroup radioGroup;

  private TextToSpeech mTts;
  private boolean ready;
  private PulseAlarmsTtsUtils mPulseAlarmsTtsUtils;


  /**
   * Maps the checked button to a Locale: ENGLISH for radio_en, FRANCE for radio_fr, and null when
   * neither is checked.
   */
  private Locale getUserSelectedLanguage(){

    int checkedButtonId = radioGroup.getCheckedRadioButtonId();
    Locale userLanguage = null;
    if(checkedButtonId == R.id.radio_en){
      userLanguage = Locale.ENGLISH;
    } else if(checkedButtonId == R.id.radio_fr){
      userLanguage = Locale.FRANCE;
    }

    return userLanguage;
  }

    /**
     * Called from onInit, once the engine has finished initialising. Below API 21 only the device
     * default locale is logged.
     */
    private void printOutSupportedLanguages() {
      Set<Locale> languages = null;
      if (Build.VERSION.SDK_INT >= 21) {
        languages = mTts.getAvailableLanguages();
      } else {
        languages = new HashSet<>();
        languages.add(Locale.getDefault());
      }
      // Guards against the engine returning no language set.
      if(languages != null) {
        for (Locale l : languages) {
          Log.e("TTS", "Supported Language: " + l);
        }
      }
    }

  /**
   * Same language check as the utils version, but it sets this activity's own ready flag and shows
   * a toast in every branch.
   */
  private void setLanguageForTts() {

    if(mTts == null) return;

    Locale userSelectedLanguage = getUserSelectedLanguage();

    String str;
    if(userSelectedLanguage == null){
      ready = false;
      str = "Not language selected";

    }else {

      // setLanguage reports missing data and unsupported languages as result codes; any other
      // result is taken as success.
      int result = mTts.setLanguage(userSelectedLanguage);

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
      }
    }

      Toast.makeText(PulseAlarmsTtsActivity.this, str, Toast.LENGTH_SHORT).show();
  }


  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_pulse_alarms_tts);

    // Created before the listeners below, which call into it.
    mPulseAlarmsTtsUtils = new PulseAlarmsTtsUtils(this);
    editText_text = (EditText) findViewById(R.id.editText);
    button = (Button) findViewById(R.id.button);
    radio_en = (RadioButton) findViewById(R.id.radio_en);
    radio_fr = (RadioButton) findViewById(R.id.radio_fr);
    radioGroup = (RadioGroup) findViewById(R.id.radioGroup);

    // Fires only on a change of selection, so the initial language is applied in onInit instead.
    radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(RadioGroup group, int checkedId) {

        // Changes the language through the utils instance, whose ready flag speakOut checks.
        mPulseAlarmsTtsUtils.setLanguageForTts(getUserSelectedLanguage());
      }
    });

    button.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {

        String text = editText_text.getText().toString();
        // Shows a not-ready toast instead of speaking until a language has been accepted.
        mPulseAlarmsTtsUtils.speakOut(text);

      }
    });

  }

  @Override
  protected void onDestroy() {
    // mTts is null if onResume never ran.
    if (mTts != null) {
      mTts.stop();
      mTts.shutdown();
    }
    super.onDestroy();
  }

  @Override
  protected void onResume() {
    super.onResume();


    //instantiate the Text To Speech engine once; onDestroy shuts it down
    if (mTts == null) mTts = new TextToSpeech(getApplicationContext(), new TextToSpeech.OnInitListener() {
      @Override
      public void onInit(int status) {
        // onInit runs asynchronously after construction. Until it hands the engine to the utils,
        // speakOut reports not ready.
        Log.e("TTS", "TextToSpeech.OnInitListener.onInit...");

        printOutSupportedLanguages();

        // Must come before setLanguageForTts, which does nothing while the utils hold no engine.
        mPulseAlarmsTtsUtils.setTts(mTts);

        Locale userSelectedLanguage = getUserSelectedLanguage();

        // A null locale here, with no button checked, leaves the utils not ready.
        mPulseAlarmsTtsUtils.setLanguageForTts(userSelectedLanguage);

      }
    });

  }


}
