package com.dalrono.whatsheart.activities;

import android.content.Context;

/**
 * One stored default preference shown by {@link DefPreferenceListActivity}: its key and its value
 * as text.
 */
class PreferenceItem {

    final String key;
    final String value;
    String title;

    PreferenceItem(Context context, String key, String value) {
        this.key = key;
        this.value = value;
    }
}
