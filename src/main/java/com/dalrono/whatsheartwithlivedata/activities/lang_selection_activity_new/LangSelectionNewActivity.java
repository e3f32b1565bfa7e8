/*
 * Screen that asks the text-to-speech engine which locales it supports and keeps only those the
 * app also localizes. It shows them sorted by display name in a RecyclerView and marks the stored
 * choice. onCreate starts the engine and shows nothing until onInit fires; on success onInit
 * builds the list, and on failure it shuts the engine down and the list stays empty. Tapping a row
 * writes that locale into the voice-alarm parameters restored in onResume, then closes the screen.
 * The engine's locale query differs by API level, with a legacy per-locale probe used as the
 * fallback.
 */
package com.dalrono.whatsheartwithlivedata.activities.lang_selection_activity_new;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;

import com.dalrono.whatsheartwithlivedata.R;
import com.dalrono.whatsheartwithlivedata.object_box_classes.ObHrmVoiceAlarmParams;
import com.dalrono.whatsheartwithlivedata.object_box_classes.ObHrmVoiceAlarmParamsUtils;
import com.dalrono.whatsheartwithlivedata.object_box_classes.ObjectBoxBaseApp;

import io.objectbox.BoxStore;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * An activity listing the languages supported by both the Text To Speech engine
 * and the app. Selecting one stores it in the voice alarm parameters.
 */
public class LangSelectionNewActivity extends AppCompatActivity implements TextToSpeech.OnInitListener {

    private static final String TAG = "tts";
    private TextToSpeech mTTS;
    private ProgressBar progressBar4;
    private RecyclerView recyclerView;
    private ObHrmVoiceAlarmParams mObHrmVoiceAlarmParams;
    private ObHrmVoiceAlarmParamsUtils mObHrmVoiceAlarmParamsUtils;
    private LanguageItemRecyclerViewAdapter.OnListFragmentInteractionListener mListener;
    /**
     * Set by onInit whatever its status, so onResume knows whether the spinner still needs to
     * show.
     */
    private boolean mTtsInitDone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lang_selection_new);
        BoxStore boxStore = ((ObjectBoxBaseApp)getApplication()).getBoxStore();
        mObHrmVoiceAlarmParamsUtils = new ObHrmVoiceAlarmParamsUtils(this,boxStore);
        mObHrmVoiceAlarmParams = new ObHrmVoiceAlarmParams();
        // Updates only language and country on the params object held at tap time, so any other
        // fields restored with it are passed back when saving.
        mListener = new LanguageItemRecyclerViewAdapter.OnListFragmentInteractionListener() {
            @Override
            public void onListFragmentInteraction(HrmLangItem item) {
                mObHrmVoiceAlarmParams.setLanguage(item.language);
                mObHrmVoiceAlarmParams.setCountry(item.country);
                mObHrmVoiceAlarmParamsUtils.saveVoiceAlarmParams(mObHrmVoiceAlarmParams);
                finish();
            }
        };

        progressBar4 = findViewById(R.id.progressBar4);

        recyclerView = (RecyclerView) findViewById(R.id.recycleViewLangList);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        try {
            // Engine startup is asynchronous; this activity is the listener, so onInit follows
            // later on the UI thread.
            mTTS = new TextToSpeech(this,this );
        } catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        mListener=null;
        // mTTS is null here if construction threw or onInit reported a failure.
        if(mTTS!=null)
        {
            mTTS.stop();
            mTTS.shutdown();
        }
        super.onDestroy();
    }


    @Override
    public void onInit(int status) {
        mTtsInitDone = true;
        progressBar4.setVisibility(View.GONE);
        // Any status other than SUCCESS drops the engine, so buildSupportedLanguageList and
        // onDestroy see null and skip it.
        switch (status) {
            case TextToSpeech.SUCCESS:
                buildSupportedLanguageList();
            break;
        default:
            if (mTTS != null)
                mTTS.shutdown();
            mTTS=null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloaded on every resume, and buildSupportedLanguageList reads it to find which row to
        // mark as selected.
        mObHrmVoiceAlarmParams = mObHrmVoiceAlarmParamsUtils.restoreVoiceAlarmParams();
        // Shows the spinner again on resume only while the engine has not yet answered.
        if (!mTtsInitDone)
            progressBar4.setVisibility(View.VISIBLE);
    }

    /**
     * Load or reload the list of supported languages for the Text To Speech engine (ui thread).
     */
    @SuppressLint("NewApi")
    private void buildSupportedLanguageList() {
        if (mTTS == null)
            return;
        List<Locale> locales = null;

        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            locales = buildSupportedLanguagesListLollipop();
        } else {
            locales = buildSupportedLanguagesListLegacy();
        }

        // An empty or null result falls back to the device default locale, so at most one entry is
        // checked below.
        if (locales == null || locales.size() == 0) {
            locales = new ArrayList<>();
            locales.add(Locale.getDefault());
        }
        // Keeps only locales the app has resources for; being a HashSet it loses order, which the
        // sort below restores.
        Set<Locale> localizedInHrmLocal = new HashSet<>();
        for (Locale aLocale:locales)
        {
            if (mObHrmVoiceAlarmParamsUtils.isLanguageLocalized(aLocale.getLanguage(),aLocale.getCountry()) )
                localizedInHrmLocal.add(aLocale);
        }

        List<HrmLangItem> allItems = new ArrayList<>();
        HrmLangItem prevLang = null;
        for (Locale locale : localizedInHrmLocal) {
            // Only exact language-and-country support passes. A result of LANG_AVAILABLE, meaning
            // language only, skips the locale.
            if (mTTS.isLanguageAvailable(locale) != TextToSpeech.LANG_COUNTRY_AVAILABLE) {
                continue;
            }
            HrmLangItem aItem = new HrmLangItem(locale.getLanguage(), locale.getCountry(), locale.getDisplayName());
            // Marks the row matching the stored language and country; if several matched, the last
            // one seen wins.
            if (mObHrmVoiceAlarmParams.getLanguage().equals(locale.getLanguage()) &&
                    (mObHrmVoiceAlarmParams.getCountry().equals(locale.getCountry()) ) )
            {
                prevLang = aItem;
            }
            allItems.add(aItem);
        }
        // Plain String.compareTo on display names is case-sensitive, so a lowercase name sorts
        // after every uppercase one.
        Collections.sort(allItems, new Comparator<HrmLangItem>() {
            @Override
            public int compare(final HrmLangItem object1, final HrmLangItem object2) {
                return object1.langName.compareTo(object2.langName);
            }
        });

        if (recyclerView!=null) {
            // If no row matched, prevLang is null and indexOf returns -1, which no row position
            // equals, so nothing is marked.
            LanguageItemRecyclerViewAdapter anAdapter = new LanguageItemRecyclerViewAdapter(allItems,allItems.indexOf(prevLang),mListener);
            recyclerView.setAdapter(anAdapter);
        }
    }

    /**
     * Get the list of supported languages for the Text To Speech engine (before Api level 21)
     *
     * @return A list of supported locales
     */
    private List<Locale> buildSupportedLanguagesListLegacy() {
        if (mTTS == null)
            return null;
        List<Locale> locales = new ArrayList<>();

        // Probes every locale the Java runtime knows, which is the only source before
        // getAvailableLanguages exists.
        for (Locale locale : Locale.getAvailableLocales()) {
            try {
                int availability = mTTS.isLanguageAvailable(locale);

                // Requires both codes to be non-empty, so language-only locales such as "fr" are
                // never offered.
                boolean supported = locale.getLanguage().length() > 0
                        && locale.getCountry().length() > 0
                        && availability == TextToSpeech.LANG_COUNTRY_AVAILABLE;

                Log.d(TAG, "TextToSpeech Engine isLanguageAvailable " + locale + " (supported=" + supported
                        + ",res=" + availability + ", country=" + locale.getCountry()
                        + ", variant=" + locale.getVariant() + ")");

                if (supported)
                    locales.add(locale);
            } catch (Exception e) {
                // A failing probe is logged and skipped, so one bad locale does not abort the
                // whole scan.
                Log.e(TAG, "Error checking if language is available for TTS (locale=" + locale + "): "
                        + e.getClass().getSimpleName() + "-" + e.getMessage());
            }
        }
        return locales;
    }

    /**
     * Get the list of supported languages for the Text To Speech engine (since Api level 21)
     *
     * @return A list of supported locales
     */
    @SuppressLint("NewApi")
    private List<Locale> buildSupportedLanguagesListLollipop() {
        if (mTTS == null)
            return null;
        List<Locale> result = new ArrayList<>();
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Set<Locale> availableLanguages;
            try {
                // If the engine call throws or returns null, the legacy probe is used instead.
                availableLanguages = mTTS.getAvailableLanguages();
            } catch (Exception e) {
                e.printStackTrace();
                return buildSupportedLanguagesListLegacy();
            }
            // The engine may report no language set
            if (availableLanguages == null)
                return buildSupportedLanguagesListLegacy();
            // Copies the engine's set into a list, in the set's iteration order; the caller sorts
            // later.
            result.addAll(availableLanguages);
            return result;
        }
        return null;
    }

}
