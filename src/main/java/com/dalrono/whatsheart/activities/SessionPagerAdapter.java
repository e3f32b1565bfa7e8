/*
 * Reads the activity's sessions list on every call, so the page count and the session behind each
 * page follow that list, and only the session id reaches the fragment.
 */
package com.dalrono.whatsheart.activities;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.dalrono.whatsheartwithlivedata.database.HrmSession;

/**
 * One page per stored session of {@link SessionPagerActivity}, in the order of its list.
 */
class SessionPagerAdapter extends FragmentStatePagerAdapter {

    private final SessionPagerActivity activity;

    SessionPagerAdapter(SessionPagerActivity activity, FragmentManager fragmentManager) {
        super(fragmentManager);
        this.activity = activity;
    }

    @Override
    public Fragment getItem(int position) {
        // Called when the pager needs a fragment for a position, and that position indexes the
        // activity's list directly.
        return SessionPageFragment.newInstance(((HrmSession) activity.sessions.get(position)).getSessionId());
    }

    @Override
    public int getCount() {
        // Must match the list the pages are built from.
        return activity.sessions.size();
    }
}
