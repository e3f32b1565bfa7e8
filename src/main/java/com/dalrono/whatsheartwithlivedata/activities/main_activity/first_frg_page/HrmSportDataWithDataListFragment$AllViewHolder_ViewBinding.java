/*
 * Wires the views of the fragment's AllViewHolder to its layout and unwires them later. The
 * constructor looks up each required view in the source view by ID and stores it in the matching
 * holder field. It also hooks a debounced click on the date text to the holder's
 * incrementClickCount. unbind nulls the same fields and detaches that listener, and it works only
 * once per binding because it relies on the target set by the constructor.
 */
package com.dalrono.whatsheartwithlivedata.activities.main_activity.first_frg_page;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalrono.whatsheartwithlivedata.R;

public class HrmSportDataWithDataListFragment$AllViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder being bound; set to null on unbind, which is how a second unbind call is detected.
   */
  private HrmSportDataWithDataListFragment.AllViewHolder target;

  /**
   * Kept so unbind can still remove the click listener after the holder's own field has been
   * cleared.
   */
  private View tvCurrDateView;

  @UiThread
  public HrmSportDataWithDataListFragment$AllViewHolder_ViewBinding(
      final HrmSportDataWithDataListFragment.AllViewHolder target, View source) {
    this.target = target;

    View view;
    target.mIvGpsSensorIcon = Utils.findRequiredViewAsType(source, R.id.mIvGpsSensorIcon, "field 'mIvGpsSensorIcon'", ImageView.class);
    target.mIvBtSensorIcon = Utils.findRequiredViewAsType(source, R.id.mIvBtSensorIcon, "field 'mIvBtSensorIcon'", ImageView.class);
    // Fetched as a plain View first so the same view can be cast into the field and also receive
    // the click listener; the message names both uses for the error raised when the ID is absent.
    view = Utils.findRequiredView(source, R.id.tvCurrDate, "field 'tvCurrDate' and method 'incrementClickCount'");
    target.tvCurrDate = Utils.castView(view, R.id.tvCurrDate, "field 'tvCurrDate'", TextView.class);
    tvCurrDateView = view;
    // The debouncing listener drops repeat clicks that arrive in quick succession before passing
    // one on to the holder.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.incrementClickCount(clickedView);
      }
    });
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.list, "field 'recyclerView'", RecyclerView.class);
    target.ibtnSelectSessionType = Utils.findRequiredViewAsType(source, R.id.ibtnSelectSessionType, "field 'ibtnSelectSessionType'", ImageButton.class);
    target.linearLayoutSessionActionTypeSelection = Utils.findRequiredViewAsType(source, R.id.linearLayoutSessionActionTypeSelection, "field 'linearLayoutSessionActionTypeSelection'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HrmSportDataWithDataListFragment.AllViewHolder target = this.target;
    // A second call finds target null and throws rather than clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvGpsSensorIcon = null;
    target.mIvBtSensorIcon = null;
    target.tvCurrDate = null;
    target.recyclerView = null;
    target.ibtnSelectSessionType = null;
    target.linearLayoutSessionActionTypeSelection = null;

    tvCurrDateView.setOnClickListener(null);
    tvCurrDateView = null;
  }
}
