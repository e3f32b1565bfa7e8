/*
 * Pages through all recorded sessions in a ViewPager: createIntent puts a session id extra,
 * onCreate loads every session from HrmDataStore, attaches a SessionPagerAdapter and a
 * SessionPageChangeListener, then moves to the page whose session matches that id. onDestroy
 * removes the listener again.
 */
package com.dalrono.whatsheart.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;

import com.dalrono.whatsheart.R;
import com.dalrono.whatsheartwithlivedata.database.HrmDataStore;
import com.dalrono.whatsheartwithlivedata.database.HrmSession;

import java.util.List;

/**
 * Обеспечивает возможность размещения на экране списка тренировок.
 */

public class SessionPagerActivity extends AppCompatActivity {

    private ViewPager.OnPageChangeListener pageChangeListener;
    private ViewPager pager;
    List sessions;

    /**
     * Используется для передачи <code>datatype Intent</code> с данными в {@link SessionPagerActivity}
     */
    public static Intent createIntent(Context context, long sessionId) {
        Intent intent = new Intent(context,SessionPagerActivity.class);
        // onCreate reads this same key back and unboxes it, so the activity must be started with
        // an intent carrying it, as createIntent builds.
        intent.putExtra("com.dalrono.whatsheart.session_id", sessionId);

        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_hrm_session_pager_layout);

        // putExtra stored a long, which getSerializableExtra returns boxed as a Long before it is
        // unboxed here.
        long sessionId = (Long) getIntent().getSerializableExtra("com.dalrono.whatsheart.session_id");

        pager = (ViewPager)findViewById(R.id.activity_workout_pager_view_pager);

        // контейнер из всех записанных сессий
        sessions = HrmDataStore.getInstance(this).getSessionListAll();

        FragmentManager fragmentManager = getSupportFragmentManager();
        pager.setAdapter(new SessionPagerAdapter(this, fragmentManager));

        // хэндлер чтобы отслеживать текущую страничку
        pageChangeListener = new SessionPageChangeListener(this);
        // добавляем хэндлер
        pager.addOnPageChangeListener(pageChangeListener);

        // Linear search for the page index, e.g. id 42 found at index 3 selects page 3; if no
        // session matches, the pager stays on page 0.
        for(int i = 0; i < sessions.size(); i++) {
            if (((HrmSession) sessions.get(i)).getSessionId() == sessionId) {
                pager.setCurrentItem(i);
                break;
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (pageChangeListener != null){
            // pageChangeListener is assigned in onCreate, so this check fails only if onCreate
            // stopped before reaching that line.
            pager.removeOnPageChangeListener(pageChangeListener);
        }
    }
}
