/*
 * Walks the user-profile screen through each of its dialogs, starting from a fresh main screen.
 * After every OK it checks both the row text shown and the profile stored by
 * ObUserProfileRepository. Dialogs are opened from their rows, set through pickers, radio buttons,
 * switches and text fields, then confirmed or cancelled with the ScreenSteps helpers. last()
 * reloads the stored profile, so each check reads what was saved rather than the screen's own
 * copy. Two further tests save a profile first and open the screen from the main menu.
 */
package com.dalrono.whatsheartwithlivedata;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.Spinner;

import com.dalrono.whatsheartwithlivedata.activities.user_profile.HrmUserProfileActivity;
import com.dalrono.whatsheartwithlivedata.object_box_classes.ObUserProfile;
import com.dalrono.whatsheartwithlivedata.object_box_classes.ObUserProfileRepository;

import org.junit.Test;

import static com.dalrono.whatsheartwithlivedata.ScreenSteps.*;
import static org.junit.Assert.*;

public class ProfileTest extends AppTest {

    /**
     * Works on the same box store the app uses, so profiles read back here are the ones the screen
     * saved.
     */
    private final ObUserProfileRepository repo = new ObUserProfileRepository(store());

    /**
     * Reloads the profile most recently saved.
     */
    private ObUserProfile last() {
        return repo.restoreLastUserProfile();
    }

    @Test
    public void eachDialogChoiceIsStoredAndShownAndTheFirstProfileOpensTheMainScreen() {
        // With no profile stored, the main screen offers the create button, which opens the
        // profile screen.
        Activity main = AppStart.launch();
        main.findViewById(R.id.btnCreateUserProfile).performClick();
        HrmUserProfileActivity p = follow(main);

        AlertDialog d = open(p, R.id.linearLayoutUnits);
        tap(d.findViewById(R.id.rGroupMeasureUnitsDistanceMile));
        tap(d.findViewById(R.id.rGroupMeasureUnitsWeightPound));
        ok(d);
        // Miles are stored as unit 1.
        assertEquals(1, last().getUnitDistance());
        assertEquals("Miles", text(p, R.id.tvUnitDistanceValue));
        assertEquals("Pounds", text(p, R.id.tvUnitWeightValue));

        d = open(p, R.id.layoutUserGender);
        d.findViewById(R.id.rGroupGenderFemale).performClick();
        ok(d);
        // Female is stored as 1.
        assertEquals(1, last().getUserGender());
        assertEquals("Female", text(p, R.id.tvUserGender));

        d = open(p, R.id.layoutUserAge);
        // The month picker turned to 2 shows as "03" in the day-month-year text, so picker months
        // count from zero; day 9 shows as "09".
        turn((NumberPicker) d.findViewById(R.id.numberPickerYear), 1980);
        turn((NumberPicker) d.findViewById(R.id.numberPickerMonth), 2);
        turn((NumberPicker) d.findViewById(R.id.numberPickerDay), 9);
        ok(d);
        assertEquals(1980, last().getUserBirthYear());
        assertEquals("09-03-1980", text(p, R.id.tvUserAge));

        d = open(p, R.id.layoutUserHeight);
        // Switching a height of 182 cm to feet gives 182 / 2.54 ≈ 71.7 in, rounded to 72 in, which
        // is 6' 0". The stored height stays 182 cm.
        turn((NumberPicker) d.findViewById(R.id.numberPickerMeters), 182);
        ok(d);
        assertEquals("182 cm", text(p, R.id.tvUserHeight));
        d = open(p, R.id.layoutUserHeight);
        tap(d.findViewById(R.id.btnChangeMeasurementSystem));
        assertEquals(6, ((NumberPicker) d.findViewById(R.id.numberPickerFoots)).getValue());
        assertEquals(0, ((NumberPicker) d.findViewById(R.id.numberPickerInches)).getValue());
        ok(d);
        assertEquals(182f, last().getUserHeight(), 0f);
        assertEquals("6' 0\"", text(p, R.id.tvUserHeight));

        d = open(p, R.id.layoutUserWeight);
        assertEquals("Weight", title(d));
        turn((NumberPicker) d.findViewById(R.id.numberPickerMeters), 83);
        ok(d);
        assertEquals("83.0 kg", text(p, R.id.tvUserWeight));
        d = open(p, R.id.layoutUserWeight);
        // The switch to pounds is still in effect after Cancel, since the reopened dialog shows
        // pounds. 83 kg × 2.20462 ≈ 182.98 gives 183, and OK stores 183 / 2.20462 ≈ 83.008 kg,
        // within 0.01 of 83.0.
        tap(d.findViewById(R.id.btnChangeMeasurementSystem));
        tap(d.getButton(AlertDialog.BUTTON_NEGATIVE));
        d = open(p, R.id.layoutUserWeight);
        assertEquals(183, ((NumberPicker) d.findViewById(R.id.numberPickerPoundsInteger)).getValue());
        assertEquals(0, ((NumberPicker) d.findViewById(R.id.numberPickerPoundsDecimal)).getValue());
        ok(d);
        assertEquals(83.0f, last().getUserWeight(), 0.01f);
        assertEquals("183.0 lb", text(p, R.id.tvUserWeight));

        d = open(p, R.id.layoutUserRestingPulse);
        turn((NumberPicker) d.findViewById(R.id.numberPicker), 55);
        ok(d);
        assertEquals(55, last().getUserRestingPulse());
        assertEquals("55 bpm", text(p, R.id.tvUserRestingPulseValue));

        d = open(p, R.id.layoutUserMaxPulseFromula);
        assertEquals("Max pulse", title(d));
        // In manual mode, 230 is refused: the dialog stays open and the calculation mode stays 0.
        // Then 181 is accepted and stored.
        d.findViewById(R.id.switchMaxPulseSettingMode).performClick();
        ((EditText) d.findViewById(R.id.etMaxPulseValue)).setText("230");
        ok(d);
        assertTrue(d.isShowing());
        assertEquals(0, last().getUserMaxPulseCalcMode());
        ((EditText) d.findViewById(R.id.etMaxPulseValue)).setText("181");
        ok(d);
        assertEquals(181, last().getUserMaxPulseManualValue());
        assertEquals("Manual input", text(p, R.id.tvUserMaxPulseFromula));
        assertEquals("181 bpm", text(p, R.id.tvUserMaxPulseValue));

        d = open(p, R.id.layoutUserPulseZoneCalcMode);
        d.findViewById(R.id.rbtnZoneCalcFormulaTypeSimple).performClick();
        ok(d);
        assertEquals(ObUserProfileRepository.ZONE_CALC_FORMULA_TYPE_SIMPLE, last().getUserZoneCalcFormulaType());
        assertEquals("Percent of max pulse", text(p, R.id.tvUserPulseZoneCalcMode));

        Spinner countries = p.findViewById(R.id.spinnerCountryNameList);
        // Scans the spinner items for France's index, since the list order is set by the screen.
        int france = 0;
        while (!"France".equals(countries.getItemAtPosition(france))) france++;
        moment();
        countries.setSelection(france);
        idle();
        // Selecting the country stores its two-letter code.
        assertEquals("FR", last().getCountryCode());

        // The main screen keeps its create button until the profile is confirmed. After the
        // permission box is ticked and OK is pressed, the profile screen finishes and the main
        // pager replaces the button.
        assertTrue(main.findViewById(R.id.btnCreateUserProfile).isShown());
        tap(p.findViewById(R.id.chbSetPersonalDataPermission));
        tap(p.findViewById(R.id.btnOk));
        assertTrue(p.isFinishing());

        ObUserProfile stored = last();
        assertTrue(stored.isPersonalDataPermited());
        assertEquals(1, stored.getUserGender());
        assertEquals(182f, stored.getUserHeight(), 0f);
        assertEquals(181, stored.getUserMaxPulseManualValue());
        assertEquals("FR", stored.getCountryCode());
        assertFalse(main.findViewById(R.id.btnCreateUserProfile).isShown());
        assertEquals(View.VISIBLE, main.findViewById(R.id.mMainViewPager).getVisibility());
    }

    @Test
    public void aStoredCountryCodeThatIsNoIsoCodeStillOpensTheProfile() {
        repo.saveUserProfileAsActive(new ObUserProfile()); // as the pulse dialogs store it with no profile
        Activity main = AppStart.launch();
        // Opens the profile screen from the main menu for the bare profile saved above; its gender
        // row reads "Male".
        org.robolectric.Shadows.shadowOf(main).clickMenuItem(R.id.main_menu_action_user_profile);
        HrmUserProfileActivity p = follow(main);
        assertEquals("Male", text(p, R.id.tvUserGender));
    }

    @Test
    public void okOnAHeightUnderThreeFeetShownInFeetStoresThreeFeetNotSevenFeetTwo() {
        // A 90 cm height set to be shown in feet (unit 1).
        ObUserProfile profile = repo.createDefaultUserProfile();
        profile.setUserHeight(90);
        profile.setUserHeightUnit(1);
        repo.saveUserProfileAsActive(profile);
        Activity main = AppStart.launch();
        org.robolectric.Shadows.shadowOf(main).clickMenuItem(R.id.main_menu_action_user_profile);
        HrmUserProfileActivity p = follow(main);
        // Confirming the height dialog without touching it stores 91, because 3' 0" is 36 in, or
        // 91.44 cm.
        ok(open(p, R.id.layoutUserHeight));
        assertEquals(91f, last().getUserHeight(), 0f); // 3' 0", not 7' 2" (218 cm)
        assertEquals("3' 0\"", text(p, R.id.tvUserHeight));
    }

    /**
     * Reads the dialog's title through its Robolectric shadow.
     */
    private static String title(AlertDialog d) {
        return org.robolectric.Shadows.shadowOf(d).getTitle().toString();
    }
}
