/*
 * Fills the platform's two-line row from a PreferenceItem: the base adapter first binds the item's
 * text to text1, then getView overwrites both lines with the key and the value.
 */
package com.dalrono.whatsheart.activities;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Rows of {@link DefPreferenceListActivity}: the key above its value.
 */
class PreferenceAdapter extends ArrayAdapter<PreferenceItem> {

    PreferenceAdapter(Context context, DefPreferenceListActivity activity, ArrayList<PreferenceItem> items) {
        // The activity argument is not kept, and naming text1 makes the base class bind into that
        // view of simple_list_item_2.
        super(context, android.R.layout.simple_list_item_2, android.R.id.text1, items);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The base call reuses convertView when one is given, so both lines must be set on every
        // bind.
        View row = super.getView(position, convertView, parent);
        PreferenceItem item = getItem(position);
        ((TextView) row.findViewById(android.R.id.text1)).setText(item.key);
        ((TextView) row.findViewById(android.R.id.text2)).setText(item.value);
        return row;
    }
}
