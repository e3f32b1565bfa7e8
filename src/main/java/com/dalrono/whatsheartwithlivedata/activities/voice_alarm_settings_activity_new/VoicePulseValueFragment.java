/*
 * Fragment that shows one pulse-parameter layout and tailors it by section number. newInstance
 * stores the number in the arguments bundle. onCreateView inflates the layout, binds the card
 * views and then shows or hides cards for the section. Language selection is shown for every
 * section. Section 1 also gets the warning, interval and mute cards, and section 2 gets the
 * by-time message card and the pre-message sound row.
 */
package com.dalrono.whatsheartwithlivedata.activities.voice_alarm_settings_activity_new;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.dalrono.whatsheartwithlivedata.R;

public class VoicePulseValueFragment extends Fragment {

    private static final String ARG_SECTION_NUMBER = "section_number";

    /**
     * The framework recreates the fragment through this no-argument constructor, so the section
     * number must come from the arguments bundle.
     */
    public VoicePulseValueFragment() {}

    private CardView cvAdditionalWarningParams;
    private CardView cvMuteMusic;
    private CardView cvLangSelection;
    private CardView cvPulseIntervalAlarms;
    private CardView cvMessByTime;
    private CardView cvMessByDistance;
    private LinearLayout layoutSoundBeforeMess;

    /**
     * Must run before setVisibility, which dereferences every field set here.
     */
    private void initViews(View rootView) {
        cvAdditionalWarningParams = rootView.findViewById(R.id.cvAdditionalWarningParams);
        cvLangSelection = rootView.findViewById(R.id.cvLangSelection);
        cvPulseIntervalAlarms = rootView.findViewById(R.id.cvPulseIntervalAlarms);
        cvMuteMusic = rootView.findViewById(R.id.cvMuteMusic);
        cvMessByTime = rootView.findViewById(R.id.cvMessByTime);
        cvMessByDistance = rootView.findViewById(R.id.cvMessByDistance);
        layoutSoundBeforeMess = rootView.findViewById(R.id.layoutSoundBeforeMess);
    }

    public static VoicePulseValueFragment newInstance(int sectionNumber) {
        VoicePulseValueFragment fragment = new VoicePulseValueFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_SECTION_NUMBER, sectionNumber);
        fragment.setArguments(args);
        return fragment;
    }

    private void setVisibility(int sectionNumber){
        // Any section other than 1 or 2 leaves every card except language selection as the layout
        // defines it.
        cvLangSelection.setVisibility(View.VISIBLE);
        if(sectionNumber == 1){
            cvAdditionalWarningParams.setVisibility(View.VISIBLE);
            cvPulseIntervalAlarms.setVisibility(View.VISIBLE);
            cvMuteMusic.setVisibility(View.VISIBLE);
            cvMessByTime.setVisibility(View.GONE);
            cvMessByDistance.setVisibility(View.GONE);
            layoutSoundBeforeMess.setVisibility(View.GONE);
        }
        if(sectionNumber == 2){
            cvAdditionalWarningParams.setVisibility(View.GONE);
            cvPulseIntervalAlarms.setVisibility(View.GONE);
            cvMuteMusic.setVisibility(View.GONE);
            cvMessByTime.setVisibility(View.VISIBLE);
            cvMessByDistance.setVisibility(View.GONE);
            layoutSoundBeforeMess.setVisibility(View.VISIBLE);
        }
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_voice_pulse_parameters, container, false);
        Bundle bundle = getArguments();
        // Without arguments the views are never bound and setVisibility is skipped, so the layout
        // is returned as inflated.
        if (bundle == null) return rootView;
        initViews(rootView);
        // A missing key reads as 0, which matches neither section, so the only change is that
        // language selection is made visible.
        int sectionNumber = bundle.getInt(ARG_SECTION_NUMBER);
        setVisibility(sectionNumber);
        return rootView;
    }



}
