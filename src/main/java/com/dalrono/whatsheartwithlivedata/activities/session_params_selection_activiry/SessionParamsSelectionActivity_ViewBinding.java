/*
 * Binds SessionParamsSelectionActivity's view fields for ButterKnife. The constructor finds each
 * view by id in the given root, casts it to the field's type and assigns it to the target. The
 * three type radio buttons and the three data switches get click listeners that call
 * showSensorTurningOnDialog, while the Nothing button and the action button call
 * setSessionParamsClick. Views with listeners are kept in their own fields so unbind can detach
 * the listeners before it clears every field on the target; unbind can run only once.
 */
package com.dalrono.whatsheartwithlivedata.activities.session_params_selection_activiry;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.FloatingActionButton;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.Switch;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalrono.whatsheartwithlivedata.R;

public class SessionParamsSelectionActivity_ViewBinding implements Unbinder
{
    /**
     * Null after unbind; this is how a second unbind is detected.
     */
    private SessionParamsSelectionActivity target;

    /**
     * Each of these holds one view that got a click listener, so unbind can detach it; the
     * spinner, radio group and layout get no listener and are not kept.
     */
    private View view2131296865;
    private View view2131296866;
    private View view2131296867;
    private View view2131296770;
    private View view2131296769;
    private View view2131296771;
    private View view2131296357;
    private View view2131296505;

    @UiThread
    public SessionParamsSelectionActivity_ViewBinding( SessionParamsSelectionActivity target )
    {
        // Uses the window's decor view as the root, so ids anywhere in the activity's content can
        // be found.
        this( target, target.getWindow().getDecorView() );
    }

    @UiThread
    public SessionParamsSelectionActivity_ViewBinding( final SessionParamsSelectionActivity target, View source )
    {
        this.target = target;

        View view;
        // findRequiredView fails with the quoted description if the id is missing from the layout,
        // so a renamed or removed view is reported by its field and method name.
        view = Utils.findRequiredView( source, R.id.switchActionCardio, "field 'switchCardioDataUsed' and method 'showSensorTurningOnDialog'" );
        // castView checks the view's class against Switch and fails with the field description if
        // they don't match.
        target.switchCardioDataUsed = Utils.castView( view, R.id.switchActionCardio, "field 'switchCardioDataUsed'", Switch.class );
        view2131296865 = view;
        // The listener captures target, which is why unbind must remove it as well as clear the
        // field.
        view.setOnClickListener( new DebouncingOnClickListener()
        {
            @Override
            public void doClick( View p0 )
            {
                target.showSensorTurningOnDialog( p0 );
            }
        } );
        // Each switch and radio button below goes through the same find, cast, store and listen
        // steps, all ending in showSensorTurningOnDialog.
        view = Utils.findRequiredView( source, R.id.switchActionGps, "field 'switchGpsDataUsed' and method 'showSensorTurningOnDialog'" );
        target.switchGpsDataUsed = Utils.castView( view, R.id.switchActionGps, "field 'switchGpsDataUsed'", Switch.class );
        view2131296866 = view;
        view.setOnClickListener( new DebouncingOnClickListener()
        {
            @Override
            public void doClick( View p0 )
            {
                target.showSensorTurningOnDialog( p0 );
            }
        } );
        view = Utils.findRequiredView( source, R.id.switchActionSms, "field 'switchSmsAlertsUsed' and method 'showSensorTurningOnDialog'" );
        target.switchSmsAlertsUsed = Utils.castView( view, R.id.switchActionSms, "field 'switchSmsAlertsUsed'", Switch.class );
        view2131296867 = view;
        view.setOnClickListener( new DebouncingOnClickListener()
        {
            @Override
            public void doClick( View p0 )
            {
                target.showSensorTurningOnDialog( p0 );
            }
        } );
        view = Utils.findRequiredView( source, R.id.radioBtnSport, "field 'radioBtnSport' and method 'showSensorTurningOnDialog'" );
        target.radioBtnSport = Utils.castView( view, R.id.radioBtnSport, "field 'radioBtnSport'", RadioButton.class );
        view2131296770 = view;
        view.setOnClickListener( new DebouncingOnClickListener()
        {
            @Override
            public void doClick( View p0 )
            {
                target.showSensorTurningOnDialog( p0 );
            }
        } );
        view = Utils.findRequiredView( source, R.id.radioBtnCardioMonitor, "field 'radioBtnCardioMonitor' and method 'showSensorTurningOnDialog'" );
        target.radioBtnCardioMonitor = Utils.castView( view, R.id.radioBtnCardioMonitor, "field 'radioBtnCardioMonitor'", RadioButton.class );
        view2131296769 = view;
        view.setOnClickListener( new DebouncingOnClickListener()
        {
            @Override
            public void doClick( View p0 )
            {
                target.showSensorTurningOnDialog( p0 );
            }
        } );
        view = Utils.findRequiredView( source, R.id.radioBtnTests, "field 'radioBtnTests' and method 'showSensorTurningOnDialog'" );
        target.radioBtnTests = Utils.castView( view, R.id.radioBtnTests, "field 'radioBtnTests'", RadioButton.class );
        view2131296771 = view;
        view.setOnClickListener( new DebouncingOnClickListener()
        {
            @Override
            public void doClick( View p0 )
            {
                target.showSensorTurningOnDialog( p0 );
            }
        } );
        view = Utils.findRequiredView( source, R.id.btnTypeSessionNothing, "field 'btnTypeSessionNothing' and method 'setSessionParamsClick'" );
        target.btnTypeSessionNothing = Utils.castView( view, R.id.btnTypeSessionNothing, "field 'btnTypeSessionNothing'", Button.class );
        view2131296357 = view;
        // setSessionParamsClick switches on the view id, so this button and the action button
        // share one handler but reach different cases.
        view.setOnClickListener( new DebouncingOnClickListener()
        {
            @Override
            public void doClick( View p0 )
            {
                target.setSessionParamsClick( p0 );
            }
        } );
        view = Utils.findRequiredView( source, R.id.fabSetSessionParams, "field 'fabSelectActiionType' and method 'setSessionParamsClick'" );
        target.fabSelectActiionType = Utils.castView( view, R.id.fabSetSessionParams, "field 'fabSelectActiionType'", FloatingActionButton.class );
        view2131296505 = view;
        view.setOnClickListener( new DebouncingOnClickListener()
        {
            @Override
            public void doClick( View p0 )
            {
                target.setSessionParamsClick( p0 );
            }
        } );
        // Views with no click handler are found and cast in one step and are not kept here.
        target.spinnerActivityCategory = Utils.findRequiredViewAsType( source, R.id.spinnerActivityCategory, "field 'spinnerActivityCategory'", Spinner.class );
        target.radiogroupSessionType = Utils.findRequiredViewAsType( source, R.id.radiogroupSessionType, "field 'radiogroupSessionType'", RadioGroup.class );
        target.layoutWriteGps = Utils.findRequiredViewAsType( source, R.id.layoutWriteGps, "field 'layoutWriteGps'", LinearLayout.class );
    }

    @Override
    @CallSuper
    public void unbind()
    {
        SessionParamsSelectionActivity target = this.target;
        // A second unbind throws instead of clearing the fields twice.
        if ( target == null ) { throw new IllegalStateException( "Bindings already cleared." ); }
        // target is cleared before the fields, so any later unbind hits the check above.
        this.target = null;

        // Nulling the target's fields releases the views from the activity; any later use of them
        // in the activity meets null.
        target.switchCardioDataUsed = null;
        target.switchGpsDataUsed = null;
        target.switchSmsAlertsUsed = null;
        target.radioBtnSport = null;
        target.radioBtnCardioMonitor = null;
        target.radioBtnTests = null;
        target.btnTypeSessionNothing = null;
        target.fabSelectActiionType = null;
        target.spinnerActivityCategory = null;
        target.radiogroupSessionType = null;
        target.layoutWriteGps = null;

        // Each stored view loses its listener, so the views no longer hold the anonymous listeners
        // that reference the activity.
        view2131296865.setOnClickListener( null );
        view2131296865 = null;
        view2131296866.setOnClickListener( null );
        view2131296866 = null;
        view2131296867.setOnClickListener( null );
        view2131296867 = null;
        view2131296770.setOnClickListener( null );
        view2131296770 = null;
        view2131296769.setOnClickListener( null );
        view2131296769 = null;
        view2131296771.setOnClickListener( null );
        view2131296771 = null;
        view2131296357.setOnClickListener( null );
        view2131296357 = null;
        view2131296505.setOnClickListener( null );
        view2131296505 = null;
    }
}
