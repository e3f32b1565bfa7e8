/*
 * Connects SensorStatusListActivity to its layout. It finds each required view under the given
 * root, stores it in the activity's protected fields, and sends clicks on the two switches, both
 * buttons and the start button to the single turnOnOffServices handler. The listeners are
 * ButterKnife debouncing listeners, so rapid repeat taps are dropped. unbind reverses all of this
 * exactly once, clearing the fields and listeners and throwing if it is called again.
 */
package com.dalrono.whatsheartwithlivedata.activities.sensor_status_list_activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Switch;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalrono.whatsheartwithlivedata.R;

public class SensorStatusListActivity_ViewBinding implements Unbinder {
  private SensorStatusListActivity target;

  /**
   * Each view that gets a click listener is kept in its own field so unbind can remove that
   * listener later.
   */
  private View view2131296873;

  private View view2131296872;

  private View view2131296324;

  private View view2131296349;

  private View view2131296506;

  @UiThread
  public SensorStatusListActivity_ViewBinding(SensorStatusListActivity target) {
    // Uses the window's decor view as the search root, so the activity's content view must already
    // be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SensorStatusListActivity_ViewBinding(final SensorStatusListActivity target, View source) {
    this.target = target;

    View view;
    // Fails with the given description if the id is not found under the root. castView then checks
    // that the view is a Switch before assigning it.
    view = Utils.findRequiredView(source, R.id.switchTurnOnOffGps, "field 'switchTurnOnOffGps' and method 'turnOnOffServices'");
    target.switchTurnOnOffGps = Utils.castView(view, R.id.switchTurnOnOffGps, "field 'switchTurnOnOffGps'", Switch.class);
    view2131296873 = view;
    // The listener passes the clicked view on, so turnOnOffServices can branch on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.turnOnOffServices(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.switchTurnOnOffBluetooth, "field 'switchTurnOnOffBluetooth' and method 'turnOnOffServices'");
    target.switchTurnOnOffBluetooth = Utils.castView(view, R.id.switchTurnOnOffBluetooth, "field 'switchTurnOnOffBluetooth'", Switch.class);
    view2131296872 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.turnOnOffServices(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnCancel, "field 'btnCancel' and method 'turnOnOffServices'");
    target.btnCancel = Utils.castView(view, R.id.btnCancel, "field 'btnCancel'", Button.class);
    view2131296324 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.turnOnOffServices(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnSelectBtSensor, "field 'btnSelectBtSensor' and method 'turnOnOffServices'");
    target.btnSelectBtSensor = Utils.castView(view, R.id.btnSelectBtSensor, "field 'btnSelectBtSensor'", Button.class);
    view2131296349 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.turnOnOffServices(p0);
      }
    });
    // These three layouts need fields but no listener, so each is looked up and cast in one call.
    target.linearLayoutServiceGps = Utils.findRequiredViewAsType(source, R.id.linearLayoutServiceGps, "field 'linearLayoutServiceGps'", LinearLayout.class);
    target.linearLayoutServiceBt = Utils.findRequiredViewAsType(source, R.id.linearLayoutServiceBt, "field 'linearLayoutServiceBt'", LinearLayout.class);
    target.linearLayoutServiceMacAddress = Utils.findRequiredViewAsType(source, R.id.linearLayoutServiceMacAddress, "field 'linearLayoutServiceMacAddress'", LinearLayout.class);
    // The start button has no field; only its click is bound, and the view is kept only so its
    // listener can be cleared.
    view = Utils.findRequiredView(source, R.id.fabStartSession, "method 'turnOnOffServices'");
    view2131296506 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.turnOnOffServices(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SensorStatusListActivity target = this.target;
    // A second call finds target already null and throws, so the bindings can be cleared only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the activity's references to its views.
    target.switchTurnOnOffGps = null;
    target.switchTurnOnOffBluetooth = null;
    target.btnCancel = null;
    target.btnSelectBtSensor = null;
    target.linearLayoutServiceGps = null;
    target.linearLayoutServiceBt = null;
    target.linearLayoutServiceMacAddress = null;

    // Removing each listener breaks the link from the view back to the activity through the
    // anonymous listener.
    view2131296873.setOnClickListener(null);
    view2131296873 = null;
    view2131296872.setOnClickListener(null);
    view2131296872 = null;
    view2131296324.setOnClickListener(null);
    view2131296324 = null;
    view2131296349.setOnClickListener(null);
    view2131296349 = null;
    view2131296506.setOnClickListener(null);
    view2131296506 = null;
  }
}
