/*
 * Lets the user set the lower and upper pulse limits for a session, either freely with two seek
 * bars and step buttons or by ticking one of five zones whose bounds PulsePowerZonesUtils computes
 * from the stored user profile. Each onResume and each UserProfileUpdateMessage reloads the saved
 * limits and the last profile. It then fills the zone labels, ticks the stored zone and restores
 * the stored selection mode. The fields mNativeProgressValueMin and mNativeProgressValueMax carry
 * the working limits between the seek bars, the step buttons and the zone check boxes. Ok writes
 * those limits into the voice alarm parameters, saves the profile as active and closes the screen
 * unless zone mode has no zone ticked; Cancel only closes.
 */
package com.dalrono.whatsheartwithlivedata.activities.session_pulse_zone_selection_activity;

import android.app.Activity;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.support.design.widget.Snackbar;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import com.dalrono.whatsheartwithlivedata.R;
import com.dalrono.whatsheartwithlivedata.activities.user_profile.SetMaxPulseCalcFormulaDialogFrag;
import com.dalrono.whatsheartwithlivedata.activities.user_profile.SetUserRestingPulseDialogFrag;
import com.dalrono.whatsheartwithlivedata.activities.user_profile.UserProfileUpdateMessage;
import com.dalrono.whatsheartwithlivedata.object_box_classes.ObHrmVoiceAlarmParams;
import com.dalrono.whatsheartwithlivedata.object_box_classes.ObHrmVoiceAlarmParamsUtils;
import com.dalrono.whatsheartwithlivedata.object_box_classes.ObUserProfile;
import com.dalrono.whatsheartwithlivedata.object_box_classes.ObUserProfileRepository;
import com.dalrono.whatsheartwithlivedata.object_box_classes.ObUserProfileUtils;
import com.dalrono.whatsheartwithlivedata.object_box_classes.ObjectBoxBaseApp;
import com.dalrono.whatsheartwithlivedata.pulse_zones_utils.PulsePowerZonesUtils;
import com.dalrono.whatsheartwithlivedata.utils.HrmStartActivitiesUtils;

import io.objectbox.BoxStore;

import java.util.Calendar;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * One instance listens to the step buttons and profile icons, the five zone check boxes, the mode
 * radio group and both seek bars; the two onCheckedChanged overloads are told apart by their
 * parameter types.
 */
public class SessionPulseZoneSelectionActivity
        extends
        AppCompatActivity
        implements
        View.OnClickListener,
        CompoundButton.OnCheckedChangeListener,
        RadioGroup.OnCheckedChangeListener,
        SeekBar.OnSeekBarChangeListener {

    private Activity activity;

    /**
     * Overwritten from default shared preferences on each profile load, with 0 when a key is
     * absent; read only by liaBuildPulseSummary.
     */
    private int mRestPulse = 220, mCurrentMaxPulse = 220; // For further using

    /**
     * Replaced by the stored copy on every profile load; Ok writes the working limits into it and
     * saves it.
     */
    private ObHrmVoiceAlarmParams mObHrmVoiceAlarmParams;
    private ObHrmVoiceAlarmParamsUtils mObHrmVoiceAlarmParamsUtils;

    /**
     * Last stored profile, reloaded on every profile load and null when none is stored; zone ticks
     * and mode changes are written into it and reach storage only when Ok saves it.
     */
    private ObUserProfile mObUserProfile;
    private ObUserProfileRepository mObUserProfileRepository;

    private BoxStore mBoxStore;

    private ObUserProfileUtils mObUserProfileUtils;

    private HrmStartActivitiesUtils mHrmStartActivitiesUtils;

    private TextView tvUserRestingPulseValue, tvUserMaxPulseValues;
    private ImageView ivSetRestingPulseValues, ivSetMaxPulseValues;

    private ImageButton ibtnSetPhysioligicalParams;

    private SeekBar seekBarSetMaxPulse, seekBarSetMinPulse;

    private TextView tvMaxZoneValue, tvMinZoneValue;

    private ImageView ibtnSetMaxZoneValueUp, ibtnSetMaxZoneValueDown, ibtnSetMinZoneValueUp, ibtnSetMinZoneValueDown;

    /**
     * Set in onResume and cleared by the first check box callback after it, or at the latest once
     * onResume has filled the views.
     */
    private boolean isFirstStep; // if isFirstStep is true the first checked change is ignored

    /**
     * Meant to have at most one box ticked: ticking one unticks the rest, and any step button,
     * profile icon or seek bar release unticks them all.
     */
    private CheckBox checkBoxZone_1, checkBoxZone_2, checkBoxZone_3, checkBoxZone_4, checkBoxZone_5;

    private TextView tvPulse_1_2, tvPulse_2_3, tvPulse_3_4, tvPulse_4_5, tvPulse_5_max;

    /**
     * Zone bounds for the loaded profile; null until a profile has been loaded, which is why the
     * check box handler and Ok test it.
     */
    private PulsePowerZonesUtils mPulsePowerZonesUtils;

    /**
     * Working lower and upper limits, kept in step with the seek bars; labels may show a rounded
     * value while dragging, but these hold the exact progress that Ok saves.
     */
    private int mNativeProgressValueMax = 0, mNativeProgressValueMin = 0;
    /**
     * Cached view ids that onProgressChanged compares to tell which bar moved.
     */
    private int seekBarSetMaxID = 0, seekBarSetMinID = 0;

    /**
     * Shared by both bars so a clash between the limits buzzes once, not on every progress event;
     * it is re-armed as soon as a dragged bar moves clear of the other.
     */
    private boolean mCanVibrate = true;

    private RadioGroup rGroupSelectPulseIntervalMode;
    private RadioButton rbtnSelectPulseIntervalModeArbitrary;
    private RadioButton rbtnSelectPulseIntervalModePulseZone;

    private CardView cvPulseZoneArbitrary;
    private CardView cvPulseZoneUsingTypicalPulseZone;

    /**
     * Used for the single 40 ms buzz in onProgressChanged; liaVibrate fetches its own instance.
     */
    public Vibrator vLIA;


    public static String PULSE_MAX = "PULSE_MAX";
    public static String PULSE_MIN = "PULSE_MIN";

    @Override
    public void onClick(View view) {
        // Any click, the two profile icons included, unticks every zone box first, so the limits
        // become a custom range; in zone mode Ok then shows the Snackbar until a zone is ticked
        // again.
        setUncheckAllCheckButtons();
        int selectedValue;
        switch (view.getId()) {
            case R.id.ibtnFabSetMaxZoneValueUp:
                // Up on the upper limit stops at the bar's own maximum without vibrating.
                if (mNativeProgressValueMax < seekBarSetMaxPulse.getMax()) {
                    selectedValue =mNativeProgressValueMax + 1;
                    mNativeProgressValueMax = selectedValue;
                    // setProgress from code reaches onProgressChanged with fromUser false and is
                    // ignored there, so the label is set here by hand.
                    seekBarSetMaxPulse.setProgress(mNativeProgressValueMax);
                    tvMaxZoneValue.setText(String.valueOf(mNativeProgressValueMax));
                }
                break;
            case R.id.ibtnFabSetMaxZoneValueDown:
                // Down on the upper limit may not reach the lower one: with max 120 and min 120
                // the press only vibrates.
                if(mNativeProgressValueMax > 0 && mNativeProgressValueMax > mNativeProgressValueMin){
                    selectedValue =mNativeProgressValueMax - 1;
                    mNativeProgressValueMax = selectedValue;
                    seekBarSetMaxPulse.setProgress(mNativeProgressValueMax);
                    tvMaxZoneValue.setText(String.valueOf(mNativeProgressValueMax));
                } else liaVibrate();
                break;
            case R.id.ibtnFabSetMinZoneValueUp:
                // Up on the lower limit stops at the upper limit and vibrates instead; min 120
                // with max 120 only vibrates.
                if (mNativeProgressValueMin < mNativeProgressValueMax) {
                    selectedValue =mNativeProgressValueMin + 1;
                    mNativeProgressValueMin = selectedValue;
                    seekBarSetMinPulse.setProgress(mNativeProgressValueMin);
                    tvMinZoneValue.setText(String.valueOf(mNativeProgressValueMin));
                } else liaVibrate();
                break;
            case R.id.ibtnFabSetMinZoneValueDown:
                // Down on the lower limit stops at 0 without vibrating.
                if (mNativeProgressValueMin > 0) {
                    selectedValue =mNativeProgressValueMin - 1;
                    mNativeProgressValueMin = selectedValue;
                    seekBarSetMinPulse.setProgress(mNativeProgressValueMin);
                    tvMinZoneValue.setText(String.valueOf(mNativeProgressValueMin));
                }
                break;
            case R.id.ivSetMaxPulseValues:
                mHrmStartActivitiesUtils.showUserMaxPulseCalcFormulaDialogFrag(getSupportFragmentManager());
                break;
            case R.id.ivSetRestingPulseValues:
                mHrmStartActivitiesUtils.showUserRestingPulseDialogFrag(getSupportFragmentManager());
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pulse_zone_selection_layout);

        ActionBar actionBar = getSupportActionBar(); // Скрываем action bar -----------------------
        if (actionBar != null) actionBar.hide();


        // For object box db ---------------------------------------------------------
        mBoxStore = ((ObjectBoxBaseApp) getApplication()).getBoxStore();
        // Only helpers and views are set up here; stored data is read in onResume, which replaces
        // this new ObHrmVoiceAlarmParams with the restored one before Ok can use it.
        mObHrmVoiceAlarmParamsUtils = new ObHrmVoiceAlarmParamsUtils(this, mBoxStore);
        mObHrmVoiceAlarmParams = new ObHrmVoiceAlarmParams();

        mHrmStartActivitiesUtils = new HrmStartActivitiesUtils(this);


        // Object Box User Profile (Tables) ------------------------------------------------
        mObUserProfileRepository = new ObUserProfileRepository(mBoxStore); // Repository
        mObUserProfileUtils = new ObUserProfileUtils(this, mBoxStore); // Utils


        // CheckBox ----------------------------------------------------------------------------
        checkBoxZone_1 = (CheckBox) findViewById(R.id.checkBoxZone_1);
        checkBoxZone_2 = (CheckBox) findViewById(R.id.checkBoxZone_2);
        checkBoxZone_3 = (CheckBox) findViewById(R.id.checkBoxZone_3);
        checkBoxZone_4 = (CheckBox) findViewById(R.id.checkBoxZone_4);
        checkBoxZone_5 = (CheckBox) findViewById(R.id.checkBoxZone_5);

        // Every box reports to onCheckedChanged(CompoundButton, boolean), which also runs for
        // ticks and unticks made from code.
        checkBoxZone_1.setOnCheckedChangeListener(this);
        checkBoxZone_2.setOnCheckedChangeListener(this);
        checkBoxZone_3.setOnCheckedChangeListener(this);
        checkBoxZone_4.setOnCheckedChangeListener(this);
        checkBoxZone_5.setOnCheckedChangeListener(this);

        // TextView and Labels -----------------------------------------------------------------
        tvPulse_1_2 = (TextView) findViewById(R.id.tvPulse_1_2);
        tvPulse_2_3 = (TextView) findViewById(R.id.tvPulse_2_3);
        tvPulse_3_4 = (TextView) findViewById(R.id.tvPulse_3_4);
        tvPulse_4_5 = (TextView) findViewById(R.id.tvPulse_4_5);
        tvPulse_5_max = (TextView) findViewById(R.id.tvPulse_5_max);

        seekBarSetMaxPulse = (SeekBar) findViewById(R.id.seekBarSetMaxPulse);
        seekBarSetMinPulse = (SeekBar) findViewById(R.id.seekBarSetMinPulse);

        // Ids are cached once; onStopTrackingTouch compares the R.id constants instead, which name
        // the same two views.
        seekBarSetMaxID = seekBarSetMaxPulse.getId();
        seekBarSetMinID = seekBarSetMinPulse.getId();

        tvMaxZoneValue = (TextView) findViewById(R.id.tvMaxZoneValue);
        tvMinZoneValue = (TextView) findViewById(R.id.tvMinZoneValue);

        tvUserRestingPulseValue = (TextView) findViewById(R.id.tvUserRestingPulseValue);
        tvUserMaxPulseValues = (TextView) findViewById(R.id.tvUserMaxPulseValues);

        ivSetMaxPulseValues = (ImageView) findViewById(R.id.ivSetMaxPulseValues);
        ivSetMaxPulseValues.setOnClickListener(this);

        ivSetRestingPulseValues = (ImageView) findViewById(R.id.ivSetRestingPulseValues);
        ivSetRestingPulseValues.setOnClickListener(this);

        seekBarSetMaxPulse.setOnSeekBarChangeListener(this);
        seekBarSetMinPulse.setOnSeekBarChangeListener(this);

        TextView tvPulseMeasermentUnitUpper = (TextView) findViewById(R.id.tvPulseMeasurementUnitUpper);
        TextView tvPulseMeasermentUnitLower = (TextView) findViewById(R.id.tvPulseMeasurementUnitLower);
        tvPulseMeasermentUnitUpper.setText(R.string.label_pulse_measurement_unit);
        tvPulseMeasermentUnitLower.setText(R.string.label_pulse_measurement_unit);

        TextView tvUpperLimitPulseZoneLabel = (TextView) findViewById(R.id.tvUpperLimitPulseZoneLongLabel);
        TextView tvLowerLimitPulseZoneLabel = (TextView) findViewById(R.id.tvLowerLimitPulseZoneLongLabel);

        tvUpperLimitPulseZoneLabel.setText(R.string.label_upper_limit_of_pulse_zone_long);
        tvLowerLimitPulseZoneLabel.setText(R.string.label_lower_limit_of_pulse_zone_long);

        vLIA = (Vibrator) getSystemService(VIBRATOR_SERVICE);

        ibtnSetMaxZoneValueUp = (ImageView) findViewById(R.id.ibtnFabSetMaxZoneValueUp);
        ibtnSetMaxZoneValueUp.setOnClickListener(this);

        ibtnSetMaxZoneValueDown = (ImageView) findViewById(R.id.ibtnFabSetMaxZoneValueDown);
        ibtnSetMaxZoneValueDown.setOnClickListener(this);

        ibtnSetMinZoneValueUp = (ImageView) findViewById(R.id.ibtnFabSetMinZoneValueUp);
        ibtnSetMinZoneValueUp.setOnClickListener(this);

        ibtnSetMinZoneValueDown = (ImageView) findViewById(R.id.ibtnFabSetMinZoneValueDown);
        ibtnSetMinZoneValueDown.setOnClickListener(this);

        rGroupSelectPulseIntervalMode = (RadioGroup) findViewById(R.id.rGroupSelectPulseIntervalMode);
        // The group listener does nothing until a profile is loaded, so before onResume the cards
        // keep the visibility set in the layout.
        rGroupSelectPulseIntervalMode.setOnCheckedChangeListener(this);
        rbtnSelectPulseIntervalModeArbitrary = (RadioButton) findViewById(R.id.rbtnSelectPulseIntervalModeArbitrary);
        rbtnSelectPulseIntervalModePulseZone = (RadioButton) findViewById(R.id.rbtnSelectPulseIntervalModePulseZone);

        cvPulseZoneArbitrary = (CardView) findViewById(R.id.cvPulseZoneArbitrary); // CardView
        cvPulseZoneUsingTypicalPulseZone = (CardView) findViewById(R.id.cvPulseZoneUsingTypicalPulseZone); // CardView

        // Buttons Ok and Cancel -------------------------------------------------------------------------
        Button btnOk = (Button) findViewById(R.id.btnOk);
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The limits are those of the ticked zone, also when it was restored with the
                // profile and its checked change was skipped. In arbitrary mode no zone is ticked.
                for (CheckBox box : new CheckBox[]{checkBoxZone_1, checkBoxZone_2, checkBoxZone_3, checkBoxZone_4, checkBoxZone_5}) {
                    // Boxes are scanned in order, so if more than one were ticked the highest zone
                    // would win; with none ticked the seek bar limits are kept.
                    if (box.isChecked() && mPulsePowerZonesUtils != null) {
                        int zone = getPulseNumberByResid(box.getId());
                        mNativeProgressValueMin = mPulsePowerZonesUtils.getMinPulseLimitByZoneNumber(zone);
                        mNativeProgressValueMax = mPulsePowerZonesUtils.getMaxPulseLimitByZoneNumber(zone);
                    }
                }
                // Both saves run before the check below, so they also happen when the Snackbar
                // keeps the screen open.
                mObHrmVoiceAlarmParams.setZonePulseValueMax(mNativeProgressValueMax);
                mObHrmVoiceAlarmParams.setZonePulseValueMin(mNativeProgressValueMin);
                mObHrmVoiceAlarmParamsUtils.saveVoiceAlarmParams(mObHrmVoiceAlarmParams);

                mObUserProfileRepository.saveUserProfileAsActive(mObUserProfile);

                // checkButtonsState fails only in zone mode with no box ticked.
                if (checkButtonsState()) finish();
                else {
                    Snackbar.make(
                            v,
                            SessionPulseZoneSelectionActivity.this.getResources().getString(R.string.label_select_pulse_zone),
                            Snackbar.LENGTH_SHORT).setAction("Action", null).show();
                }
            }
        });

        Button btnCancel = (Button) findViewById(R.id.btnCancel);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    // Need for checkBox -------------------------------------------------------------------------
    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        // Only the first callback after onResume is dropped, whatever its direction, and the flag
        // is cleared at the latest when onResume has run initUserProfileViews. In initUserProfileViews the uncheck
        // in setUncheckAllCheckButtons consumes it if a box was still checked; otherwise the check
        // from setPulseZoneChecked does. When that check is not the one skipped, the zone bounds
        // below replace the limits that setPulseLimits has just loaded.
        if (isFirstStep) {
            // if isFirstStep is true the first checked change is ignored.
            // isFirstStep is set in onResume, before initUserProfileViews
            isFirstStep = false;
            return;
        }

        // An untick, including those made by setUncheckAllCheckButtons, changes nothing, so only a
        // tick drives the limits.
        if (isChecked) {
            int zoneNumberSelectedButtonResid;
            int selectedPulseZone;

            zoneNumberSelectedButtonResid = compoundButton.getId();

            setUncheckAllCheckButtons(); // Uncheck all buttons (check pulse zone) including selected (current)

            selectedPulseZone = getPulseNumberByResid(zoneNumberSelectedButtonResid);

            // Re-ticking the chosen box after the clear-all leaves it as the only ticked box.
            setPulseZoneChecked(selectedPulseZone); // Set check button -------------------------------------------------------------
            if(mObUserProfile != null){
                // Stored in the profile object only; it reaches the database when Ok saves the
                // profile.
                mObUserProfile.setSelectedPulseZoneNumber(selectedPulseZone); // set current selected pulse zone (check button)
            }
            if (mPulsePowerZonesUtils != null) {
                // Zone bounds overwrite both limits, so custom values are lost: ticking zone 2
                // sets min and max to the two numbers shown in tvPulse_2_3.
                mNativeProgressValueMin = mPulsePowerZonesUtils.getMinPulseLimitByZoneNumber(selectedPulseZone);
                seekBarSetMinPulse.setProgress(mNativeProgressValueMin);
                tvMinZoneValue.setText(String.valueOf(mNativeProgressValueMin));

                mNativeProgressValueMax = mPulsePowerZonesUtils.getMaxPulseLimitByZoneNumber(selectedPulseZone);
                seekBarSetMaxPulse.setProgress(mNativeProgressValueMax);
                tvMaxZoneValue.setText(String.valueOf(mNativeProgressValueMax));
            }

        }
        // Если нажат чек бокс, то нажимаеться обратно, то сработает не как ожидается!!!!!!
    }

    // Need for radio button mode selection --------------------------------------------------------------------
    @Override
    public void onCheckedChanged(final RadioGroup group, final int checkedId) {
        // Before the first profile load, and whenever no profile is stored, mode changes neither
        // switch the cards nor record a mode.
        if(mObUserProfile == null) return;
        if (group.getId() == R.id.rGroupSelectPulseIntervalMode) {
            // A checkedId of -1, as sent when the group is cleared, matches neither branch and
            // leaves everything as it is.
            if (checkedId == R.id.rbtnSelectPulseIntervalModeArbitrary) {
                cvPulseZoneArbitrary.setVisibility(View.VISIBLE);
                cvPulseZoneUsingTypicalPulseZone.setVisibility(View.GONE);

                // Arbitrary mode keeps no zone ticked, so Ok saves the seek bar limits rather than
                // zone bounds.
                clearCheckPulseZoneButtons();
                mObUserProfile.setUserZoneSelectionMode(0); // Arbitrary
            }

            if (checkedId == R.id.rbtnSelectPulseIntervalModePulseZone) {
                cvPulseZoneArbitrary.setVisibility(View.GONE);
                cvPulseZoneUsingTypicalPulseZone.setVisibility(View.VISIBLE);

                // Switching to zone mode ticks nothing by itself; Ok keeps the screen open until a
                // zone is ticked.
                mObUserProfile.setUserZoneSelectionMode(1); // Zone method (five zone methods)
            }


        }
    }


    @Override
    protected void onResume() {
        // Everything shown is reloaded from storage on each resume, so edits not saved with Ok are
        // dropped once the activity has been paused, for example while another screen was on top.
        super.onResume();
        isFirstStep = true; // Ignore the first checked change after views are initiated

        // Initial user profile (fill views by data) -------------------------------------------------------------

        initUserProfileViews();
        isFirstStep = false; // Views are filled, later checked changes come from the user
        // -------------------------------------------------------------------------------------------------------
        // register after view initiated  -----------------------------------------------------------------------
        EventBus.getDefault().register(this);
    }

    /**
     * Unregistering here pairs with the register in onResume, so profile messages are handled only
     * while the screen is resumed and the instance is never registered twice.
     */
    @Override
    protected void onPause() {
        // unregister from events ------------------------------------------------------------------
        EventBus.getDefault().unregister(this);
        super.onPause();
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Changes made from code, such as every setProgress call in this class, arrive with
        // fromUser false and stop here, so only drags run the clamping below.
        if (!fromUser) {
            return;
        }

        mNativeProgressValueMax = seekBarSetMaxPulse.getProgress();
        mNativeProgressValueMin = seekBarSetMinPulse.getProgress();

        int id = seekBar.getId();

        if (id == seekBarSetMaxID) {
            // The dragged upper bar may not go below the lower one: dragging max to 110 while min
            // is 120 snaps it back to 120; equal values also count as a clash.
            if (mNativeProgressValueMax <= mNativeProgressValueMin) {
                mNativeProgressValueMax = mNativeProgressValueMin;

                seekBarSetMaxPulse.setProgress(mNativeProgressValueMax);

                // One buzz per clash: mCanVibrate stays false until a drag event finds the bars
                // apart again.
                if (mCanVibrate) {
                    mCanVibrate = false;
                    vLIA.vibrate(40);
                }


            } else {
                mCanVibrate = true;
            }
        }

        // Mirror rule for the lower bar: dragging min to 130 with max 125 snaps it to 125.
        if (id == seekBarSetMinID) {
            if (mNativeProgressValueMax <= mNativeProgressValueMin) {
                mNativeProgressValueMin = mNativeProgressValueMax;
                seekBarSetMinPulse.setProgress(mNativeProgressValueMin);
                if (mCanVibrate) {
                    mCanVibrate = false;
                    vLIA.vibrate(40);
                }

            } else {
                mCanVibrate = true;
            }
        }

        // Both labels get exact values first; the block below then rounds only the dragged bar's
        // label.
        tvMaxZoneValue.setText(String.valueOf(mNativeProgressValueMax)); // Max value
        tvMinZoneValue.setText(String.valueOf(mNativeProgressValueMin)); // Min value


        // While dragging, the moved bar's label shows its value rounded down to a multiple of 5,
        // e.g. progress 137 shows 135, while the field keeps 137; onStopTrackingTouch then writes
        // the exact 137.
        if (id == seekBarSetMinID) {
            if (mNativeProgressValueMin % 5 == 0) {
                tvMinZoneValue.setText(String.valueOf(mNativeProgressValueMin));
            } else {
                tvMinZoneValue.setText(String.valueOf(mNativeProgressValueMin - (mNativeProgressValueMin % 5)));
            }
        }

        if (id == seekBarSetMaxID) {
            if (mNativeProgressValueMax % 5 == 0) {
                tvMaxZoneValue.setText(String.valueOf(mNativeProgressValueMax));
            } else {
                tvMaxZoneValue.setText(String.valueOf(mNativeProgressValueMax - (mNativeProgressValueMax % 5)));
            }
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Releasing either bar unticks every zone box, turning the limits into a custom range even
        // if the bar did not move.
        setUncheckAllCheckButtons();

        // Final clamp and exact label for the released bar, replacing the rounded label shown
        // while dragging; the setProgress call here is ignored by onProgressChanged.
        if (seekBar.getId() == R.id.seekBarSetMinPulse) {
            if (mNativeProgressValueMax < mNativeProgressValueMin) {
                mNativeProgressValueMin = mNativeProgressValueMax;
            }
            tvMinZoneValue.setText(String.valueOf(mNativeProgressValueMin));
            seekBarSetMinPulse.setProgress(mNativeProgressValueMin);
        }

        if (seekBar.getId() == R.id.seekBarSetMaxPulse) {
            if (mNativeProgressValueMax < mNativeProgressValueMin) {
                mNativeProgressValueMax = mNativeProgressValueMin;
            }

        seekBarSetMaxPulse.setProgress(mNativeProgressValueMax);
        tvMaxZoneValue.setText(String.valueOf(mNativeProgressValueMax));
        }

    }


    /**
     * Delivered on the main thread because initUserProfileViews touches views. The reload replaces
     * unsaved limits, tick and mode, and with isFirstStep false the stored zone's tick runs the
     * full handler, so the bars take that zone's bounds rather than the saved limits.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserProfileUpdateMessage(UserProfileUpdateMessage event) {
        initUserProfileViews();
    }


    /**
     * Needs mObHrmVoiceAlarmParams to hold the restored parameters, as initUserProfileViews
     * ensures by restoring them just before; the fields keep the stored numbers while the bars
     * clamp them to their own range.
     */
    public void setPulseLimits() {
        mNativeProgressValueMax = mObHrmVoiceAlarmParams.getZonePulseValueMax();
        mNativeProgressValueMin = mObHrmVoiceAlarmParams.getZonePulseValueMin();

        seekBarSetMaxPulse.setProgress(mNativeProgressValueMax);
        seekBarSetMinPulse.setProgress(mNativeProgressValueMin);

        tvMaxZoneValue.setText(String.valueOf(mNativeProgressValueMax));
        tvMinZoneValue.setText(String.valueOf(mNativeProgressValueMin));
    }

    /**
     * Used when a step button hits a limit; the repeat index -1 plays the pattern once.
     */
    private void liaVibrate() {
        Vibrator v = (Vibrator)getSystemService(VIBRATOR_SERVICE);
        // Вибрация с шаблоном:
        // задержка 0 мс, вибрация 100 мс, задержка 100 мс
        long[] pattern = {0, 100, 100};

        // Передаем наш паттерн методу vibrate
        if (v != null) {
            v.vibrate(pattern, -1);
        }

    }

    //  Need for user profile methods --------------------------------------------------------------------------------
    private void initUserProfileViews() {

        // Order matters: limits are restored and shown, boxes cleared, then the profile loaded; a
        // stored zone tick later in this method can override the restored limits through
        // onCheckedChanged.
        liaGetCurrentMaxPulseFromPreferences();

        mObHrmVoiceAlarmParams = mObHrmVoiceAlarmParamsUtils.restoreVoiceAlarmParams();

        setPulseLimits();

        // Clearing first makes the later setPulseZoneChecked a real change, so its check box
        // callback fires even when the same zone was ticked before.
        setUncheckAllCheckButtons();

        Calendar currTime = Calendar.getInstance();

        long currMilliTime = currTime.getTimeInMillis();

        mObUserProfile = mObUserProfileRepository.restoreLastUserProfile();

        // Without a stored profile the method stops here: labels, mode and profile values keep
        // what they showed before, and mPulsePowerZonesUtils keeps its previous value, null on the
        // first load.
        if(mObUserProfile == null) return;

        // Get limited pulse zone from objectbox---------------------------------------
        mPulsePowerZonesUtils = new PulsePowerZonesUtils(
                mObUserProfile.getMaxPulse(currMilliTime), mObUserProfile.getUserZoneCalcFormulaType(), mObUserProfile.getUserRestingPulse());

        if (mObUserProfile != null) { // if user profile initiated
            setPulseZoneChecked(mObUserProfile.getSelectedPulseZoneNumber()); // Начальная инициация кнопок чекбоксов при запуске

            // Each label reads "min - max" for its zone, e.g. bounds 114 and 133 give "114 - 133".
            initPulseLimits(tvPulse_1_2, 1);
            initPulseLimits(tvPulse_2_3, 2);
            initPulseLimits(tvPulse_3_4, 3);
            initPulseLimits(tvPulse_4_5, 4);
            initPulseLimits(tvPulse_5_max, 5);

            // Runs after the zone tick, so a stored arbitrary mode clears that tick again.
            initPulseZoneSelectionMode();

            tvUserRestingPulseValue.setText(String.valueOf(mObUserProfile.getUserRestingPulse()));
            // The zones above were built from getMaxPulse with the current time, while this label
            // reads getCurrMaxPulse.
            tvUserMaxPulseValues.setText(String.valueOf((int) mObUserProfile.getCurrMaxPulse()));
        }
    }

    private void liaBuildPulseSummary() {
        Resources resources = this.getResources();
        // Builds two lines, resting pulse and current max pulse, each as header, " - ", value and
        // unit, from the values liaGetCurrentMaxPulseFromPreferences last read.
        String resString = resources.getString(R.string.label_pulse_rest_pulse_header) +
                " - " +
                mRestPulse + " " +
                resources.getString(R.string.label_pulse_measurement_unit) +
                "\n" +
                resources.getString(R.string.label_pulse_current_max_pulse_header) +
                " - " +
                mCurrentMaxPulse + " " +
                resources.getString(R.string.label_pulse_measurement_unit);
    }

    private void liaGetCurrentMaxPulseFromPreferences() {
        // Both keys come from string resources; a missing key gives 0, replacing the initial 220.
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(this);

        // Get rest pulse from preferences ----------------------------------------------------------
        mRestPulse = sharedPref.getInt(
                this.getResources().getString(R.string.pref_default_key_rest_pulse),
                0);

        mCurrentMaxPulse = sharedPref.getInt(
                this.getResources().getString(R.string.pref_default_key_current_max_pulse),
                0);
    }

    private boolean checkButtonsState() {
        // Only zone mode needs a ticked box; arbitrary mode, or no mode checked, always passes.
        if (rbtnSelectPulseIntervalModePulseZone.isChecked()) {
            if (checkBoxZone_1.isChecked() || checkBoxZone_2.isChecked() ||
                    checkBoxZone_3.isChecked() || checkBoxZone_4.isChecked() || checkBoxZone_5.isChecked()) {
                return true;
            } else {
                return false;
            }
        }
        return true;
    }

    private void clearCheckPulseZoneButtons() {
        // Unticks the five zone boxes for arbitrary mode; any box that was ticked reaches
        // onCheckedChanged, whose unchecked branch does nothing.
        checkBoxZone_1.setChecked(false);
        checkBoxZone_2.setChecked(false);
        checkBoxZone_3.setChecked(false);
        checkBoxZone_4.setChecked(false);
        checkBoxZone_5.setChecked(false);

        checkBoxZone_5.setChecked(false);
    }

    private int getPulseNumberByResid(int ResIdNumber) {
        // Maps a zone box id to 1..5; any other id gives 0.
        int pulseNumber = 0;
        switch (ResIdNumber) {
            case R.id.checkBoxZone_1:
                pulseNumber = 1;
                break;
            case R.id.checkBoxZone_2:
                pulseNumber = 2;
                break;
            case R.id.checkBoxZone_3:
                pulseNumber = 3;
                break;
            case R.id.checkBoxZone_4:
                pulseNumber = 4;
                break;
            case R.id.checkBoxZone_5:
                pulseNumber = 5;
                break;

            default:
        }
        return pulseNumber;
    }

    private void initPulseLimits(TextView tvPulseZone, int zoneNumber) {
        // Needs mPulsePowerZonesUtils built; initUserProfileViews calls this only after building
        // it.
        String minPulseValue = String.valueOf(mPulsePowerZonesUtils.getMinPulseLimitByZoneNumber(zoneNumber));
        String maxPulseValue = String.valueOf(mPulsePowerZonesUtils.getMaxPulseLimitByZoneNumber(zoneNumber));
        String pulseZoneValues = minPulseValue + " " + "-" + " " + maxPulseValue;
        tvPulseZone.setText(pulseZoneValues);
    }

    private void initPulseZoneSelectionMode() {
        // Clearing first makes setChecked(true) below a real change that reaches the group
        // listener, which repeats the card and mode settings, even when the same button was
        // already checked.
        rGroupSelectPulseIntervalMode.clearCheck();
        switch (mObUserProfile.getUserZoneSelectionMode()) {
            case 0:
                cvPulseZoneArbitrary.setVisibility(View.VISIBLE);
                cvPulseZoneUsingTypicalPulseZone.setVisibility(View.GONE);

                rbtnSelectPulseIntervalModeArbitrary.setChecked(true);

                clearCheckPulseZoneButtons();
                break;
            case 1:
                cvPulseZoneArbitrary.setVisibility(View.GONE);
                cvPulseZoneUsingTypicalPulseZone.setVisibility(View.VISIBLE);

                rbtnSelectPulseIntervalModePulseZone.setChecked(true);
                break;
            // Any other stored mode hides both cards and leaves no radio button checked, so
            // checkButtonsState lets Ok close.
            default:
                cvPulseZoneArbitrary.setVisibility(View.GONE);
                cvPulseZoneUsingTypicalPulseZone.setVisibility(View.GONE);
        }
    }

    private void setPulseZoneChecked(int selectedPulseZone) {
        CheckBox selectPulseZoneCheckBox;
        // Numbers outside 1..5, such as 0, tick nothing and leave the boxes as they are.
        switch (selectedPulseZone) {
            case 1:
                selectPulseZoneCheckBox = checkBoxZone_1;
                break;
            case 2:
                selectPulseZoneCheckBox = checkBoxZone_2;
                break;
            case 3:
                selectPulseZoneCheckBox = checkBoxZone_3;
                break;
            case 4:
                selectPulseZoneCheckBox = checkBoxZone_4;
                break;
            case 5:
                selectPulseZoneCheckBox = checkBoxZone_5;
                break;
            default:
                return;
        }
        selectPulseZoneCheckBox.setChecked(true);
    }

    private void setUncheckAllCheckButtons() {
        // Unticking from code still calls onCheckedChanged for boxes that were ticked; that
        // matters only while isFirstStep is set, when the first such call consumes the flag.
        checkBoxZone_1.setChecked(false);
        checkBoxZone_2.setChecked(false);
        checkBoxZone_3.setChecked(false);
        checkBoxZone_4.setChecked(false);
        checkBoxZone_5.setChecked(false);
    }



    private void showUserRestingPulseDialogFrag() {
        // Shows the resting pulse dialog with the support fragment manager under the tag "Dialog";
        // setCancelable(false) keeps back presses and outside touches from dismissing it.
        FragmentManager fm = getSupportFragmentManager();
        SetUserRestingPulseDialogFrag dialogFragment = new SetUserRestingPulseDialogFrag();
        dialogFragment.setCancelable(false);
        dialogFragment.show(fm, "Dialog");
    }

    private void showUserMaxPulseCalcFormulaDialogFrag() {
        // Same pattern as the resting pulse dialog, for the max pulse formula dialog, also not
        // dismissable by back press or outside touch.
        FragmentManager fm = getSupportFragmentManager();
        SetMaxPulseCalcFormulaDialogFrag dialogFragment = new SetMaxPulseCalcFormulaDialogFrag();
        dialogFragment.setCancelable(false);
        dialogFragment.show(fm, "Dialog");

    }

}
