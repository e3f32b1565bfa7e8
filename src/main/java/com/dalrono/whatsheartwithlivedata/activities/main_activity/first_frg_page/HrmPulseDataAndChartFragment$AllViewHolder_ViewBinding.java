/*
 * Connects the fields of an AllViewHolder to views found by id in a layout, and wires two click
 * handlers. The constructor looks up each required view in the source view, casts it to the
 * field's widget type and stores it in the target. For tvCurrDate and ivClearChart it also keeps
 * the raw view and sets a debouncing click listener that forwards to the holder's
 * incrementClickCount or clearChart. unbind undoes all of this and works only once: a second call
 * throws.
 */
package com.dalrono.whatsheartwithlivedata.activities.main_activity.first_frg_page;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalrono.whatsheartwithlivedata.R;

public class HrmPulseDataAndChartFragment$AllViewHolder_ViewBinding implements Unbinder {
    /**
     * The holder being filled. unbind sets it to null, which is how a repeated unbind is detected.
     */
    private HrmPulseDataAndChartFragment.AllViewHolder target;

    /**
     * Kept so unbind can remove the click listener set on the date view, since that listener holds
     * a reference to target.
     */
    private View tvCurrDateView;

    /**
     * Kept for the same reason as tvCurrDateView, for the clear-chart listener.
     */
    private View ivClearChartView;

    @UiThread
    public HrmPulseDataAndChartFragment$AllViewHolder_ViewBinding(final HrmPulseDataAndChartFragment.AllViewHolder target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws, naming the field, if the id is absent from source or the
        // view has another type. Every id listed here must therefore exist in the inflated layout.
        target.tvMaxZoneValue = Utils.findRequiredViewAsType(source, R.id.tvMaxZoneValue, "field 'tvMaxZoneValue'", TextView.class);
        target.tvMinZoneValue = Utils.findRequiredViewAsType(source, R.id.tvMinZoneValue, "field 'tvMinZoneValue'", TextView.class);
        target.ZoneValuesLayout = Utils.findRequiredViewAsType(source, R.id.ZoneValuesLayout, "field 'ZoneValuesLayout'", LinearLayout.class);
        target.tvSessionCurrPulse = Utils.findRequiredViewAsType(source, R.id.tvSessionCurrPulse, "field 'tvSessionCurrPulse'", TextView.class);
        target.tvSessionPulseCurrLabel = Utils.findRequiredViewAsType(source, R.id.tvSessionPulseCurrLabel, "field 'tvSessionPulseCurrLabel'", TextView.class);
        target.tvSessionPulseAvg = Utils.findRequiredViewAsType(source, R.id.tvSessionPulseAvg, "field 'tvSessionPulseAvg'", TextView.class);
        target.tvSessionPulseAvgLabel = Utils.findRequiredViewAsType(source, R.id.tvSessionPulseAvgLabel, "field 'tvSessionPulseAvgLabel'", TextView.class);
        target.tvSessionTrackCalories = Utils.findRequiredViewAsType(source, R.id.tvSessionTrackCalories, "field 'tvSessionTrackCalories'", TextView.class);
        target.tvSessionTrackCaloriesLabel = Utils.findRequiredViewAsType(source, R.id.tvSessionTrackCaloriesLabel, "field 'tvSessionTrackCaloriesLabel'", TextView.class);
        target.tvSessionTrackDistance = Utils.findRequiredViewAsType(source, R.id.tvSessionTrackDistance, "field 'tvSessionTrackDistance'", TextView.class);
        target.tvSessionTrackDistanceLabel = Utils.findRequiredViewAsType(source, R.id.tvSessionTrackDistanceLabel, "field 'tvSessionTrackDistanceLabel'", TextView.class);
        target.tvSessionChronometerLabel = Utils.findRequiredViewAsType(source, R.id.tvSessionChronometerLabel, "field 'tvSessionChronometerLabel'", TextView.class);
        target.tvSessionTrackSpeed = Utils.findRequiredViewAsType(source, R.id.tvSessionTrackSpeed, "field 'tvSessionTrackSpeed'", TextView.class);
        target.tvSessionTrackSpeedLabel = Utils.findRequiredViewAsType(source, R.id.tvSessionTrackSpeedLabel, "field 'tvSessionTrackSpeedLabel'", TextView.class);
        target.tvSessionTrackPace = Utils.findRequiredViewAsType(source, R.id.tvSessionTrackPace, "field 'tvSessionTrackPace'", TextView.class);
        target.tvSessionTrackPaceLabel = Utils.findRequiredViewAsType(source, R.id.tvSessionTrackPaceLabel, "field 'tvSessionTrackPaceLabel'", TextView.class);
        target.mIvCardioSensorIcon = Utils.findRequiredViewAsType(source, R.id.mIvCardioSensorIcon, "field 'mIvCardioSensorIcon'", ImageView.class);
        target.mIvGpsSensorIcon = Utils.findRequiredViewAsType(source, R.id.mIvGpsSensorIcon, "field 'mIvGpsSensorIcon'", ImageView.class);
        target.mIvBtSensorIcon = Utils.findRequiredViewAsType(source, R.id.mIvBtSensorIcon, "field 'mIvBtSensorIcon'", ImageView.class);
        target.ivAllSoundVoiceOnOff = Utils.findRequiredViewAsType(source, R.id.ivAllSoundVoiceOnOff, "field 'ivAllSoundVoiceOnOff'", ImageView.class);
        // This view is looked up once and used for both the field and the click listener, so the
        // lookup message names both the field and the method.
        view = Utils.findRequiredView(source, R.id.tvCurrDate, "field 'tvCurrDate' and method 'incrementClickCount'");
        target.tvCurrDate = Utils.castView(view, R.id.tvCurrDate, "field 'tvCurrDate'", TextView.class);
        tvCurrDateView = view;
        // DebouncingOnClickListener drops clicks that arrive too close after the previous one, so
        // a quick double tap reaches incrementClickCount once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.incrementClickCount(clickedView);
            }
        });
        target.ibtnSelectSessionType = Utils.findRequiredViewAsType(source, R.id.ibtnSelectSessionType, "field 'ibtnSelectSessionType'", ImageButton.class);
        target.ibtnVoiceParams = Utils.findRequiredViewAsType(source, R.id.ibtnVoiceParams, "field 'ibtnVoiceParams'", ImageButton.class);
        view = Utils.findRequiredView(source, R.id.ivClearChart, "field 'ivClearChart' and method 'clearChart'");
        target.ivClearChart = Utils.castView(view, R.id.ivClearChart, "field 'ivClearChart'", ImageView.class);
        ivClearChartView = view;
        // Taps forward to clearChart, which reads the session repository and posts an event. The
        // debounce keeps a rapid double tap from running it twice in a row.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.clearChart();
            }
        });
        target.linearLayoutSessionActionTypeSelection = Utils.findRequiredViewAsType(source, R.id.linearLayoutSessionActionTypeSelection, "field 'linearLayoutSessionActionTypeSelection'", LinearLayout.class);
        target.layoutForTrackParams = Utils.findRequiredViewAsType(source, R.id.layoutForTrackParams, "field 'layoutForTrackParams'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // The target is read and nulled before the fields are cleared. A second call then finds
        // null and throws IllegalStateException instead of clearing twice.
        HrmPulseDataAndChartFragment.AllViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvMaxZoneValue = null;
        target.tvMinZoneValue = null;
        target.ZoneValuesLayout = null;
        target.tvSessionCurrPulse = null;
        target.tvSessionPulseCurrLabel = null;
        target.tvSessionPulseAvg = null;
        target.tvSessionPulseAvgLabel = null;
        target.tvSessionTrackCalories = null;
        target.tvSessionTrackCaloriesLabel = null;
        target.tvSessionTrackDistance = null;
        target.tvSessionTrackDistanceLabel = null;
        target.tvSessionChronometerLabel = null;
        target.tvSessionTrackSpeed = null;
        target.tvSessionTrackSpeedLabel = null;
        target.tvSessionTrackPace = null;
        target.tvSessionTrackPaceLabel = null;
        target.mIvCardioSensorIcon = null;
        target.mIvGpsSensorIcon = null;
        target.mIvBtSensorIcon = null;
        target.ivAllSoundVoiceOnOff = null;
        target.tvCurrDate = null;
        target.ibtnSelectSessionType = null;
        target.ibtnVoiceParams = null;
        target.ivClearChart = null;
        target.linearLayoutSessionActionTypeSelection = null;
        target.layoutForTrackParams = null;

        // After these lines the two views no longer reference the holder through their click
        // handlers.
        tvCurrDateView.setOnClickListener(null);
        tvCurrDateView = null;
        ivClearChartView.setOnClickListener(null);
        ivClearChartView = null;
    }
}
