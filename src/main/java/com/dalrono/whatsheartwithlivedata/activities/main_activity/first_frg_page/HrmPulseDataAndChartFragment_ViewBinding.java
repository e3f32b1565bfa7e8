/*
 * Connects a fragment's views to its click handler: the constructor looks up two required views in
 * the given root and makes clicks on either one call the fragment's StartVoiceNotificationParams
 * with the clicked view. unbind detaches both listeners and drops the references. It must run only
 * once per binding.
 */
package com.dalrono.whatsheartwithlivedata.activities.main_activity.first_frg_page;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalrono.whatsheartwithlivedata.R;

public class HrmPulseDataAndChartFragment_ViewBinding implements Unbinder {
    private HrmPulseDataAndChartFragment target;

    private View ivAllSoundVoiceOnOffView;
    private View zoneValuesLayoutView;

    @UiThread
    public HrmPulseDataAndChartFragment_ViewBinding(HrmPulseDataAndChartFragment fragment, View source) {
        this.target = fragment;

        View view;
        // Throws if the view is missing from the layout; the quoted text names the handler in that
        // error message.
        view = Utils.findRequiredView(source, R.id.ivAllSoundVoiceOnOff, "method 'StartVoiceNotificationParams'");
        this.ivAllSoundVoiceOnOffView = view;
        // The debouncing listener suppresses rapid repeat clicks before calling the fragment.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                fragment.StartVoiceNotificationParams(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.ZoneValuesLayout, "method 'StartVoiceNotificationParams'");
        this.zoneValuesLayoutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                fragment.StartVoiceNotificationParams(clicked);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // A second unbind finds target null and throws.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            target = null;

            ivAllSoundVoiceOnOffView.setOnClickListener(null);
            ivAllSoundVoiceOnOffView = null;

            zoneValuesLayoutView.setOnClickListener(null);
            zoneValuesLayoutView = null;
        }
    }
}
