/*
 * Immutable value holding a locale's language code, country code and display name, passed between
 * the locale list builders and the list adapter.
 */
package com.dalrono.whatsheartwithlivedata.activities.lang_selection_activity_new;

public class HrmLangItem {
    public final String language;
    public final String country;
    public final String langName;

    public HrmLangItem(String language_, String country_, String langName_) {
        language = language_;
        country = country_;
        langName = langName_;
    }

    @Override
    public String toString() {
        return country ;
    }
}
