package com.dalrono.whatsheart.activities;

import java.util.Comparator;

/**
 * Orders the items of {@link DefPreferenceListActivity} by preference key.
 */
class PreferenceKeyComparator implements Comparator<PreferenceItem> {

    PreferenceKeyComparator(DefPreferenceListActivity activity) {
    }

    @Override
    public int compare(PreferenceItem first, PreferenceItem second) {
        return first.key.compareTo(second.key);
    }
}
