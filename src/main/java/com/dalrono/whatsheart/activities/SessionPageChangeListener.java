package com.dalrono.whatsheart.activities;

import android.support.v4.view.ViewPager;

import com.dalrono.whatsheartwithlivedata.database.HrmSession;

import java.text.DateFormat;
import java.util.Date;

/**
 * Puts the start time of the session on the page shown into the title of
 * {@link SessionPagerActivity}.
 */
class SessionPageChangeListener extends ViewPager.SimpleOnPageChangeListener {

    private final SessionPagerActivity activity;

    SessionPageChangeListener(SessionPagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageSelected(int position) {
        HrmSession session = (HrmSession) activity.sessions.get(position);
        activity.setTitle(DateFormat.getDateTimeInstance().format(new Date(session.getStartTime())));
    }
}
