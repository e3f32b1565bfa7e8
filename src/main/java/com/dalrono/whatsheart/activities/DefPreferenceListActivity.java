/*
 * Lists every entry in the app's default shared preferences: loadPreferences turns each key/value
 * pair into a PreferenceItem, sorts them with PreferenceKeyComparator, and onCreate hands the list
 * to a PreferenceAdapter shown in a ListView. The list is built once in onCreate, so later
 * preference changes appear only when the activity is recreated.
 */
package com.dalrono.whatsheart.activities;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.widget.ListView;

import com.dalrono.whatsheart.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Map;

public class DefPreferenceListActivity extends AppCompatActivity{

    private ArrayList loadPreferences(){

        SharedPreferences defPref = PreferenceManager.getDefaultSharedPreferences(this);
        // getAll returns every stored key whatever its value type, e.g. a boolean true is shown as
        // "true" through toString.
        Map<String, ?> storedPreferences = defPref.getAll();

        PreferenceItem item;
        ArrayList<PreferenceItem> items = new ArrayList<>();

        for(Map.Entry<String, ?> entry : storedPreferences.entrySet()) {
            item = new PreferenceItem(this, entry.getKey().trim(), entry.getValue().toString());
            // Every item gets the same title "???".
            item.title = "???";
            items.add(item);
        }

        Collections.sort(items,new PreferenceKeyComparator(this));

        return items;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_def_preference_list);

        ListView preferenceListView = (ListView) findViewById(R.id.listViewDefPrefs);

        // Fill the arrayList
        ArrayList<PreferenceItem> preferenceList = loadPreferences();

        PreferenceAdapter preferenceAdapter = new PreferenceAdapter(this, this, preferenceList);
        preferenceListView.setAdapter(preferenceAdapter);
    }
}
