/*
 * Builds static language-item tables once, when the class loads, from every locale the Java
 * runtime reports, and logs each locale together with its resource-folder qualifier. The list
 * keeps every locale in runtime order. The map is keyed by language code alone, so it keeps one
 * entry per language. The instance side only creates a TextToSpeech client.
 */
package com.dalrono.whatsheartwithlivedata.activities.lang_selection_activity_new;

import android.content.Context;
import android.speech.tts.TextToSpeech;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Collects the locales available on the device as {@link HrmLangItem}s.
 */
public class HrmLanguageUtils {

    /**
     * Items for all available locales.
     */
    public static final List<HrmLangItem> ITEMS = new ArrayList<HrmLangItem>();

    /**
     * The available locale items, by language code.
     */
    public static final Map<String, HrmLangItem> ITEM_MAP = new HashMap<String, HrmLangItem>();

    private static final int COUNT = 25;

    static {
        List<HrmLangItem> items = new ArrayList<>();

        for (Locale locale : Locale.getAvailableLocales()) {
            HrmLangItem aItem = new HrmLangItem(locale.getLanguage(),locale.getCountry(),locale.getDisplayName());
            items.add(aItem);
            Log.d("Applog", ":" + locale.getDisplayName() + ":" + locale.getLanguage() +
                            ":" + locale.getCountry() +
                            ":values-" + locale.toString().replace( "_", "-r") );
            addItem(aItem);
        }
    }

    private TextToSpeech mTTS;

    public HrmLanguageUtils(Context appContext)
    {
        // A null listener means no initialization callback is ever received by this instance.
        mTTS = new TextToSpeech(appContext,null);
    }

    private static void addItem(HrmLangItem item) {
        ITEMS.add(item);
        // Duplicate language codes overwrite: for "en_GB" then "en_US", the map keeps only the
        // "en_US" item.
        ITEM_MAP.put(item.language, item);
    }

    /**
     * Placeholder item: position 3 yields language "3", country "Item 3" and details text as the
     * name.
     */
    private static HrmLangItem createLangItem(int position) {
        return new HrmLangItem(String.valueOf(position), "Item " + position, makeDetails(position));
    }

    private void createLangItemNew() {
        for (Locale locale : Locale.getAvailableLocales()) {
            // Only logs the available locales and their qualifiers; it builds no items.
            Log.d("Applog", ":"+locale.getDisplayName() + ":" +locale.getLanguage() +
                            ":" + locale.getCountry() +
                            ":values-" + locale.toString().replace( "_", "-r") );
        }
    }

    private static String makeDetails(int position) {
        StringBuilder builder = new StringBuilder();
        // The header is followed by one extra line per position unit, so position 2 gives three
        // lines in total.
        builder.append("Details about Item: ").append(position);
        for (int i = 0; i < position; i++) {
            builder.append("\nMore details information here.");
        }
        return builder.toString();
    }
}
