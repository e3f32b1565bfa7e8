/*
 * Fragment that shows the fixed audio-statistics layout. newInstance stores a section number in
 * the arguments bundle, and onCreateView inflates the layout unattached so that the container can
 * add it.
 */
package com.dalrono.whatsheartwithlivedata.activities.voice_alarm_settings_activity_new;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dalrono.whatsheartwithlivedata.R;

public class VoiceAudioStatsisticsFragment extends Fragment {

    private static final String ARG_SECTION_NUMBER = "section_number";

    /**
     * The framework needs this public no-argument constructor to rebuild the fragment, which is
     * why the section number goes through setArguments instead of a constructor parameter.
     */
    public VoiceAudioStatsisticsFragment() {
    }

    public static VoiceAudioStatsisticsFragment newInstance(int sectionNumber) {
        VoiceAudioStatsisticsFragment fragment = new VoiceAudioStatsisticsFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_SECTION_NUMBER, sectionNumber);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_voice_audio_stats_parameters, container, false);
    }



}
