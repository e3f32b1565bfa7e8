/*
 * Lets the user choose a lower and upper pulse bound for a workout session and returns both to the
 * caller as int extras under EXTRA_PULSE_MIN and EXTRA_PULSE_MAX. The shared fields minZone and
 * maxZone hold the current bounds; seek bars, step buttons and zone radio buttons all write them,
 * and every path tries to keep minZone no greater than maxZone. onStart seeds the bounds from the
 * launching intent only the first time, and onResume recomputes the five zone limits and the
 * summary from stored preferences on every return. An advanced mode shows zone radios whose limits
 * set both bounds at once, while a manual mode shows the seek bars.
 */
package com.dalrono.whatsheart.activities;

import android.app.Activity;
import android.app.FragmentManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.dalrono.whatsheart.R;
import com.dalrono.whatsheart.dialogs.fragments.EditNameDialogFragment;

public class SessionPulseZoneSelectionActivity extends AppCompatActivity implements OnClickListener, SeekBar.OnSeekBarChangeListener {

	LinearLayout pulseSetContainer;
	private TextView zoneLimitText1;
	private TextView zoneLimitText2;
	private TextView zoneLimitText3;
	private TextView zoneLimitText4;
	private TextView zoneLimitText5;
	private TextView summaryText;
	
	private RadioButton zoneRadio1;
	private RadioButton zoneRadio2;
	private RadioButton zoneRadio3;
	private RadioButton zoneRadio4;
	
	private TextView maxZoneValueText;
	private TextView minZoneValueText;
	private TextView maxZoneLabelText;
    private TextView minZoneLabelText;
	
	/**
	 * Both values are overwritten from preferences in onResume, so these initial values are only
	 * seen before the first resume.
	 */
	private int restPulse = 220;
	private int currentMaxPulse = 220;
	
	private SeekBar maxSeekBar;
	private SeekBar minSeekBar;
	
	/**
	 * Current lower and upper bound in pulse units; these are what OK and Cancel put into the
	 * result intent.
	 */
	int maxZone = 0;
	int minZone = 0;
	
	/**
	 * Cached view ids so onProgressChanged can tell which bar moved without looking up resources.
	 */
	private int maxSeekBarId = 0;
	private int minSeekBarId = 0;
	
	/**
	 * Lets a single clamping drag vibrate only once; it is re-armed as soon as the bars are apart
	 * again.
	 */
	private boolean vibrationPending = true;
	/**
	 * Ensures the intent extras are read only on the first onStart, so values chosen by the user
	 * survive a stop and restart of the activity.
	 */
	private boolean zoneExtrasLoaded = false;
	public Vibrator vibrator;
	public static String EXTRA_PULSE_MAX = "PULSE_MAX";
	public static String EXTRA_PULSE_MIN = "PULSE_MIN";
	Button btnSetMaxZoneValueDown, btnSetMaxZoneValueUp;
	Button btnSetMinZoneValueDown, btnSetMinZoneValueUp;

    ArrayAdapter workoutTypeAdapter;
    RadioButton manualRadio, advancedRadio;
    LinearLayout upperLimitLayout, lowerLimitLayout;
    LinearLayout autoLayout, manualLayout;

    final void showEditNameDialog() {
        vibrate2();
        FragmentManager fm = getFragmentManager();
        EditNameDialogFragment editNameDialog = new EditNameDialogFragment();
        editNameDialog.show(fm, "fragment_edit_name");
    }

    /**
     * Only the four zone radio ids match a case; each takes the zone's lower limit from one limit
     * text and its upper limit from the next, for example zone 3 spans limit text 3 to limit text
     * 4. Any other id, such as a step button, leaves the bounds unchanged and only rewrites the
     * texts and bar positions.
     */
    private void loadZoneSelection(int radioBtnId) {

        switch (radioBtnId) {
            case R.id.rbtnSelectPulseZone1:
                // The limit texts hold plain integers written by updateZoneLimitTexts, which runs
                // in onResume before any click can reach here.
                minZone = Integer.valueOf(zoneLimitText1.getText().toString());
                maxZone = Integer.valueOf(zoneLimitText2.getText().toString());
                break;
            case R.id.rbtnSelectPulseZone2:
                minZone = Integer.valueOf(zoneLimitText2.getText().toString());
                maxZone = Integer.valueOf(zoneLimitText3.getText().toString());
                break;
            case R.id.rbtnSelectPulseZone3:
                minZone = Integer.valueOf(zoneLimitText3.getText().toString());
                maxZone = Integer.valueOf(zoneLimitText4.getText().toString());
                break;
            case R.id.rbtnSelectPulseZone4:
                minZone = Integer.valueOf(zoneLimitText4.getText().toString());
                maxZone = Integer.valueOf(zoneLimitText5.getText().toString());
                break;
        }
        minZoneValueText.setText(String.valueOf(minZone));
        maxZoneValueText.setText(String.valueOf(maxZone));
        minZoneLabelText.setText(String.valueOf(minZone));
        maxZoneLabelText.setText(String.valueOf(maxZone));
        minSeekBar.setProgress(minZone);
        maxSeekBar.setProgress(maxZone);
    }

    /**
     * Pattern starts at once, vibrates 100 ms, then pauses 100 ms; the repeat index -1 plays it a
     * single time.
     */
    private void vibrate2() {
        Vibrator v = (Vibrator)getSystemService(VIBRATOR_SERVICE);
        v.vibrate(new long[] {0, 100, 100}, -1);
    }

    /**
     * Advanced mode shows the zone radios together with the upper and lower limit rows; manual
     * mode shows the manual layout and hides those rows.
     */
    final void updateLayoutVisibility(){

        if(advancedRadio.isChecked()){
            autoLayout.setVisibility(View.VISIBLE);
            manualLayout.setVisibility(View.GONE);
            upperLimitLayout.setVisibility(View.VISIBLE);
            lowerLimitLayout.setVisibility(View.VISIBLE);
        }
        else if(manualRadio.isChecked()) {
            autoLayout.setVisibility(View.GONE);
            manualLayout.setVisibility(View.VISIBLE);
            upperLimitLayout.setVisibility(View.GONE);
            lowerLimitLayout.setVisibility(View.GONE);
        }
        else {
            autoLayout.setVisibility(View.GONE);
            manualLayout.setVisibility(View.VISIBLE);
            upperLimitLayout.setVisibility(View.GONE);
            lowerLimitLayout.setVisibility(View.GONE);
            manualRadio.setChecked(true);
        }
    }

  private void loadPulsePreferences(){
	  SharedPreferences mySharedPreferences = PreferenceManager.
            getDefaultSharedPreferences(this);
	  Resources res = getResources();
	  // Keys come from string resources; a missing preference yields 0, so a fresh install has all
	  // zone limits at 0.
	  restPulse = mySharedPreferences.getInt(res.getString(R.string.pref_default_key_rest_pulse), 0);
	  currentMaxPulse = mySharedPreferences.getInt(res.getString(R.string.pref_default_key_current_max_pulse), 0) ;
  }

  /**
   * Each limit is a fixed fraction of the current max pulse, from 50% to 90% in 10% steps,
   * truncated by the int cast; a max pulse of 191 gives 95 for the first limit, because 95.5 is
   * cut down.
   */
  private void updateZoneLimitTexts() {
		
	  // Only the max pulse feeds the limits; restPulse is shown in the summary but not used here.
	  int restPulseMax2 = currentMaxPulse;
	  
	  final int zone1 = (int) (restPulseMax2 * 0.5);
	  zoneLimitText1.setText(String.valueOf(zone1));
	  
	  final int zone2 = (int) (restPulseMax2 * 0.6);
	  zoneLimitText2.setText(String.valueOf(zone2));
	  
	  final int zone3 = (int) (restPulseMax2 * 0.7);
	  zoneLimitText3.setText(String.valueOf(zone3));
	  
	  final int zone4 = (int) (restPulseMax2 * 0.8);
	  zoneLimitText4.setText(String.valueOf(zone4));
	  
	  final int zone5 = (int) (restPulseMax2 * 0.9);
	  zoneLimitText5.setText(String.valueOf(zone5));
  }
  
  /**
   * Builds two lines: the rest pulse header and value with its unit, then the current max pulse
   * header and value with its unit.
   */
  private void updateSummary(){
	  
	  Resources res = getResources();	  
	   
	//get the text to print to the summary view
	  String summary =  res.getString(R.string.label_pulse_rest_pulse_header).concat(" - ")
	  .concat(String.valueOf(restPulse)).concat(" ").concat(res.getString(R.string.label_pulse_measurement_unit)).concat("\n")
	  .concat(res.getString(R.string.label_pulse_current_max_pulse_header)).concat(" - ")
        .concat(String.valueOf(currentMaxPulse)).concat(" ").concat(res.getString(R.string.label_pulse_measurement_unit));
	  
	  summaryText.setText(summary);
  }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.btnSetMaxZoneValueDown: {
			// Lowering the upper bound stops at zero and at the lower bound, so the bounds may
			// become equal but never cross; a blocked press vibrates.
			if (maxZone > 0 && maxZone > minZone) {
				maxZone = maxZone - 1;
				maxSeekBar.setProgress(maxZone);
				maxZoneValueText.setText(String.valueOf(maxZone));
				maxZoneLabelText.setText(String.valueOf(maxZone));
			}
			else {
				vibrate2();
			}
		}
			break;

		case R.id.btnSetMaxZoneValueUp: {
			// Raising the upper bound is limited by the seek bar's maximum; a blocked press does
			// not vibrate.
			if (maxZone < maxSeekBar.getMax()) {
				maxZone++;
				maxSeekBar.setProgress(maxZone);
				maxZoneValueText.setText(String.valueOf(maxZone));
				maxZoneLabelText.setText(String.valueOf(maxZone));
			}
		}
			break;

		case R.id.btnSetMinZoneValueDown: {
			// The lower bound cannot go below zero; a blocked press does not vibrate.
			if (minZone > 0) {
				minZone = minZone - 1;
				minSeekBar.setProgress(minZone);
				minZoneValueText.setText(String.valueOf(minZone));
				minZoneLabelText.setText(String.valueOf(minZone));
			}
		}
			break;

		case R.id.btnSetMinZoneValueUp: {
			// The lower bound may rise up to the upper bound and no further; a blocked press
			// vibrates.
			if(minZone < maxZone) {
				minZone++;
				minSeekBar.setProgress(minZone);
				minZoneValueText.setText(String.valueOf(minZone));
				minZoneLabelText.setText(String.valueOf(minZone));
			}
            else {
                vibrate2();
            }
		}
			break;
		}

        // Runs after the switch for every click routed here; in advanced mode a zone radio click
        // replaces both bounds with that zone's limits.
        if(advancedRadio.isChecked()) {
            loadZoneSelection(v.getId());
        }
	}

    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.workout_zone_selection_layout);

		// The five-zone limit layout is inflated separately and added to a container in the main
		// layout, so its views are reachable by findViewById only after addView.
		LayoutInflater pulseSetContentView = (LayoutInflater) 
			getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// pulse set inflate
		View pulseSetContentViewTmp = pulseSetContentView.inflate(R.layout.pulse_set_5_zones_layout, null);

		//container with pulse set inflated
		pulseSetContainer = (LinearLayout) findViewById(R.id.linearLayoutAsContainerForPulseSet);
		pulseSetContainer.addView(pulseSetContentViewTmp);

		zoneLimitText1 = (TextView) findViewById(R.id.txtPulseZoneLimit1);
		zoneLimitText2 = (TextView) findViewById(R.id.txtPulseZoneLimit2);
		zoneLimitText3 = (TextView) findViewById(R.id.txtPulseZoneLimit3);
		zoneLimitText4 = (TextView) findViewById(R.id.txtPulseZoneLimit4);
		zoneLimitText5 = (TextView) findViewById(R.id.txtPulseZoneLimit5);
		
		zoneRadio1 = (RadioButton) findViewById(R.id.rbtnSelectPulseZone1);
		zoneRadio2 = (RadioButton) findViewById(R.id.rbtnSelectPulseZone2);
		zoneRadio3 = (RadioButton) findViewById(R.id.rbtnSelectPulseZone3);
		zoneRadio4 = (RadioButton) findViewById(R.id.rbtnSelectPulseZone4);

		
		summaryText = (TextView) findViewById(R.id.tvPulseSummary);

		zoneRadio1.setOnClickListener(this);
		zoneRadio2.setOnClickListener(this);
		zoneRadio3.setOnClickListener(this);
		zoneRadio4.setOnClickListener(this);

        Spinner spinner = (Spinner) findViewById(R.id.spinnerWorkoutType);
        final TextView wkTypeSpinnerLabelTxt = (TextView) findViewById(R.id.tvWorkoutTypeLabel);
        wkTypeSpinnerLabelTxt.setText("Workout Type:");


        workoutTypeAdapter = ArrayAdapter.createFromResource(this, R.array.workout_type_label,
                android.R.layout.simple_spinner_dropdown_item);

        spinner.setAdapter(workoutTypeAdapter);

        spinner.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        ImageButton setPhysioBtn = (ImageButton) findViewById(R.id.ibtnSetPhysioligicalParams);

        setPhysioBtn.setOnClickListener(new OnClickListener(){
            @Override
            public void onClick(View v) {
                // Opens the screen for editing physiological values; when it closes, onResume
                // reloads the preferences and refreshes the limits and summary.
                Intent intent1 = new Intent(SessionPulseZoneSelectionActivity.this, PulseZoneAutoImpostationsActivity.class);

                SessionPulseZoneSelectionActivity.this.startActivity(intent1);

            }
        });


        advancedRadio = (RadioButton) findViewById(R.id.rbtnSetPulseZoneAdvanced);
        manualRadio = (RadioButton) findViewById(R.id.rbtnSetPulseZoneManual);

        upperLimitLayout = (LinearLayout) findViewById(R.id.linearLayoutForUpperLimitPulse);
        lowerLimitLayout = (LinearLayout) findViewById(R.id.linearLayoutForLowerLimitPulse);


		autoLayout = (LinearLayout) findViewById(R.id.layoutPulseZoneAuto);
		manualLayout = (LinearLayout) findViewById(R.id.layoutPulseZoneManual);
		this.maxSeekBar = (SeekBar) findViewById(R.id.seekBarSetMaxPulse);
		this.minSeekBar = (SeekBar) findViewById(R.id.seekBarSetMinPulse);

		this.maxSeekBarId = maxSeekBar.getId();
		this.minSeekBarId = minSeekBar.getId();
		
		this.maxZoneValueText = (TextView) findViewById(R.id.tvMaxZoneValueTmp);
		this.minZoneValueText = (TextView) findViewById(R.id.tvMinZoneValueTmp);
		
		this.maxZoneLabelText = (TextView) findViewById(R.id.tvMaxZoneValueTmp1);
		this.minZoneLabelText = (TextView) findViewById(R.id.tvMinZoneValueTmp1);

		maxSeekBar.setOnSeekBarChangeListener(this);
		minSeekBar.setOnSeekBarChangeListener(this);
		
		manualRadio.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
                updateLayoutVisibility();
            }
        });

		advancedRadio.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
                updateLayoutVisibility();
            }
		});

		// set labels
        TextView textViewHeader = (TextView) findViewById(R.id.tvPulseZoneScreenHeader);
        textViewHeader.setText(R.string.label_pulse_zone_screen_header);

		TextView textViewMeasurementUnitUp = (TextView) findViewById(R.id.tvPulseMeasurementUnitUpper);
		TextView textViewMeasurementUnitLow = (TextView) findViewById(R.id.tvPulseMeasurementUnitLower);
		
		textViewMeasurementUnitUp.setText(R.string.label_pulse_measurement_unit);
		textViewMeasurementUnitLow.setText(R.string.label_pulse_measurement_unit);

		TextView tvUpperMaxLabelLong = (TextView) findViewById(R.id.tvUpperLimitPulseZoneLongLabel);
		TextView tvUpperMinLabelLong = (TextView) findViewById(R.id.tvLowerLimitPulseZoneLongLabel);
		
		TextView tvUpperMaxLabelShort = (TextView) findViewById(R.id.tvUpperLimitPulseZoneShortLabel);
		TextView tvUpperMinLabelShort = (TextView) findViewById(R.id.tvLowerLimitPulseZoneShortLabel);
		
		tvUpperMaxLabelLong.setText(R.string.label_upper_limit_of_pulse_zone_long);
		tvUpperMinLabelLong.setText(R.string.label_lower_limit_of_pulse_zone_long);
		
		tvUpperMaxLabelShort.setText(R.string.label_upper_limit_of_pulse_zone_short);
		tvUpperMinLabelShort.setText(R.string.label_lower_limit_of_pulse_zone_short);
		

        // Must run after the radio and layout fields are assigned above, since it reads both
        // radios and changes all four layouts.
        updateLayoutVisibility();

		vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);		

		this.btnSetMaxZoneValueDown = (Button) findViewById(R.id.btnSetMaxZoneValueDown);
		this.btnSetMaxZoneValueDown.setOnClickListener(this);
		
		this.btnSetMaxZoneValueUp = (Button) findViewById(R.id.btnSetMaxZoneValueUp);
		this.btnSetMaxZoneValueUp.setOnClickListener(this);
		
	    this.btnSetMinZoneValueDown = (Button) findViewById(R.id.btnSetMinZoneValueDown);
	    this.btnSetMinZoneValueDown.setOnClickListener(this);
	    
	    this.btnSetMinZoneValueUp = (Button) findViewById(R.id.btnSetMinZoneValueUp);
	    this.btnSetMinZoneValueUp.setOnClickListener(this);

        Button btnOk = (Button) findViewById(R.id.btnOk);
        // OK and Cancel both return the current bounds; only the result code tells the caller
        // whether to use them.
        btnOk.setOnClickListener(new OnClickListener(){
            @Override
            public void onClick(View v) {
                //put the results into the activity result
                Intent returnIntent = new Intent();
                returnIntent.putExtra(EXTRA_PULSE_MAX, maxZone);
                returnIntent.putExtra(EXTRA_PULSE_MIN, minZone);
                setResult(Activity.RESULT_OK, returnIntent);

                finish();


            }
        });

        Button btnCancel = (Button) findViewById(R.id.btnCancel);
        btnCancel.setOnClickListener(new OnClickListener(){
            @Override
            public void onClick(View v) {
                Intent returnIntent = new Intent();
                returnIntent.putExtra(EXTRA_PULSE_MAX, maxZone);
                returnIntent.putExtra(EXTRA_PULSE_MIN, minZone);
                setResult(Activity.RESULT_CANCELED, returnIntent);

                finish();


            }
        });
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		if (fromUser) {
			// Both fields are re-read from the bars, not just the one that moved, so the check
			// below compares the live positions.
			maxZone = maxSeekBar.getProgress();
			minZone = minSeekBar.getProgress();
			int barId = seekBar.getId();

			// Dragging the upper bar to or below the lower one pins it to the lower value; for
			// example, with the lower bound at 90 and the upper bar moved to 80, maxZone becomes
			// 90 and the bar snaps back. Equal values also take this branch.
			if (barId == maxSeekBarId) {
				if (maxZone <= minZone) {
					maxZone = minZone;
					maxSeekBar.setProgress(maxZone);
					if (vibrationPending) {
						vibrationPending = false;
						vibrator.vibrate(40);
					}
				} else
					vibrationPending = true;
			}
			// The same clamp in the other direction: the lower bar cannot pass the upper one and
			// is pinned to it.
			if (barId == minSeekBarId) {
				if (maxZone <= minZone) {
					minZone = maxZone;
					minSeekBar.setProgress(minZone);
					if (vibrationPending) {
						vibrationPending = false;
						vibrator.vibrate(40);
					}
				} else
					vibrationPending = true;
			}
			maxZoneValueText.setText(String.valueOf(maxZone));
			minZoneValueText.setText(String.valueOf(minZone));
			maxZoneLabelText.setText(String.valueOf(maxZone));
		    minZoneLabelText.setText(String.valueOf(minZone));
			
			// shown values are rounded down to a multiple of 5
			if (barId == minSeekBarId) {
				if (minZone % 5 == 0) {
					minZoneValueText.setText(String.valueOf(minZone));
					minZoneLabelText.setText(String.valueOf(minZone));
				} else {
					minZoneValueText.setText(String.valueOf(minZone
							- minZone % 5));
					minZoneLabelText.setText(String.valueOf(minZone
							- minZone % 5));
				}

			}
			if (barId == maxSeekBarId) {
				if (maxZone % 5 == 0) {
					maxZoneValueText.setText(String.valueOf(maxZone));
					maxZoneLabelText.setText(String.valueOf(maxZone));
				} else {
					maxZoneValueText.setText(String.valueOf(maxZone
							- maxZone % 5));
					maxZoneLabelText.setText(String.valueOf(maxZone
							- maxZone % 5));
				}
			}
		}
	}

	@Override
	protected void onResume() {
        super.onResume();

        loadPulsePreferences();
        updateZoneLimitTexts();
        updateSummary();
    }

    @Override
    protected void onStart() {
        super.onStart();

        if (!zoneExtrasLoaded) {
            Intent intent = getIntent();
            this.minZone = intent.getIntExtra(EXTRA_PULSE_MIN, 0);
            this.maxZone = intent.getIntExtra(EXTRA_PULSE_MAX, 0);
            zoneExtrasLoaded = true;
        }

        // Reapplied on every start so the bars and texts match the fields, whether the fields came
        // from the intent or from earlier edits.
        minSeekBar.setProgress(minZone);
        maxSeekBar.setProgress(maxZone);

        minZoneValueText.setText(String.valueOf(minZone));
        minZoneLabelText.setText(String.valueOf(minZone));

        maxZoneValueText.setText(String.valueOf(maxZone));
        maxZoneLabelText.setText(String.valueOf(maxZone));
    }

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		
		// Compares against resource ids directly; these are the same ids cached in maxSeekBarId
		// and minSeekBarId.
		if (seekBar.getId() == R.id.seekBarSetMinPulse) {
			if (maxZone < minZone)
				minZone = maxZone;
			minZoneValueText.setText(String.valueOf(minZone));
			minZoneLabelText.setText(String.valueOf(minZone));
			minSeekBar.setProgress(minZone);
		}
		if (seekBar.getId() == R.id.seekBarSetMaxPulse) {
			if (maxZone < minZone)
				maxZone = minZone;
			maxSeekBar.setProgress(maxZone);
			maxZoneValueText.setText(String.valueOf(maxZone));
			maxZoneLabelText.setText(String.valueOf(maxZone));
		}
	}
}
