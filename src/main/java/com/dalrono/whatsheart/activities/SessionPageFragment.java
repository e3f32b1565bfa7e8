/*
 * Builds one page per session id: newInstance stores the id in the fragment arguments, and
 * onCreateView looks the session up in HrmDataStore and shows it as a single formatted TextView.
 * Keeping the id in the arguments lets the platform recreate the fragment for the same session.
 */
package com.dalrono.whatsheart.activities;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalrono.whatsheart.R;
import com.dalrono.whatsheartwithlivedata.database.HrmDataStore;
import com.dalrono.whatsheartwithlivedata.database.HrmSession;

import java.text.DateFormat;
import java.util.Date;

/**
 * A page of {@link SessionPagerActivity}: start, pulse and calories of one stored session.
 */
public class SessionPageFragment extends Fragment {

    private static final String ARG_SESSION_ID = "com.dalrono.whatsheart.session_id";

    static SessionPageFragment newInstance(long sessionId) {
        Bundle args = new Bundle();
        args.putLong(ARG_SESSION_ID, sessionId);
        SessionPageFragment fragment = new SessionPageFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The session is read again each time the view is created, and getArguments is set only
        // when the fragment is built through newInstance.
        HrmSession session = HrmDataStore.getInstance(getActivity()).getSession(getArguments().getLong(ARG_SESSION_ID));
        TextView text = new TextView(getActivity());
        // The string resource takes four arguments in this order: formatted start time, average
        // pulse, max pulse and calories.
        text.setText(getString(R.string.session_page_text,
                DateFormat.getDateTimeInstance().format(new Date(session.getStartTime())),
                session.getAveragePulse(), session.getMaxPulse(), session.getCalories()));
        return text;
    }
}
