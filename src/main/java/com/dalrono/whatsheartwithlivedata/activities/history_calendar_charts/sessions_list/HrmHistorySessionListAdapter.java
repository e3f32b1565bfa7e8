/*
 * Shows stored heart-rate sessions as cards in a RecyclerView and handles each card's actions.
 * setData swaps in the list that both binding and the click handlers index by adapter position.
 * onBindViewHolder loads pulse statistics only for sessions that use cardio data and track
 * statistics only for sessions that use GPS data, then passes them to the holder's card UI helper.
 * Deleting, from either the delete icon or the checkbox, goes through a confirmation dialog whose
 * Yes removes the session with its related data and then calls the listener. The adapter does not
 * drop the row itself; it relies on that listener to reload and call setData. Editing and tapping
 * a card start other activities for the chosen session.
 */
package com.dalrono.whatsheartwithlivedata.activities.history_calendar_charts.sessions_list;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dalrono.whatsheartwithlivedata.R;
import com.dalrono.whatsheartwithlivedata.activities.edit_session_activity.EditSessionActivity;
import com.dalrono.whatsheartwithlivedata.consts.HrmConsts;
import com.dalrono.whatsheartwithlivedata.object_box_classes.ObHrmSession;
import com.dalrono.whatsheartwithlivedata.object_box_classes.ObHrmSessionPulseStatistics;
import com.dalrono.whatsheartwithlivedata.object_box_classes.ObHrmSessionPulseStatisticsRepository;
import com.dalrono.whatsheartwithlivedata.object_box_classes.ObHrmSessionRelatedDataRepository;
import com.dalrono.whatsheartwithlivedata.object_box_classes.ObHrmSessionTrackStatistics;
import com.dalrono.whatsheartwithlivedata.object_box_classes.ObHrmSessionTrackStatisticsRepository;
import com.dalrono.whatsheartwithlivedata.utils.HrmStartActivitiesUtils;

import io.objectbox.BoxStore;

import java.util.List;

public class HrmHistorySessionListAdapter extends RecyclerView.Adapter<HrmHistorySessionListAdapter.ViewHolder> {

    /**
     * The list currently shown. It is null until setData is called, and then getItemCount returns
     * 0 and binding returns early. Click handlers read from it at click time by adapter position,
     * so they always act on the current list.
     */
    private List<ObHrmSession> mFilteredObHrmSessionList;

    private ObHrmSessionRelatedDataRepository mObHrmSessionRelatedDataRepository;
    private ObHrmSessionPulseStatisticsRepository mObHrmSessionPulseStatisticsRepository;
    private ObHrmSessionTrackStatisticsRepository mObHrmSessionTrackStatisticsRepository;

    private String mQuery;
    private Context mContext;
    private HrmStartActivitiesUtils mHrmStartActivitiesUtils;

    private BoxStore mBoxStore;

    /**
     * Distance unit given to every card; each ViewHolder builds its own HrmSessionCardUiHolder
     * with it.
     */
    private int mMeasurementUnitDistance;

    private IUpdateSessionListListener mIUpdateSessionListListener;

    /**
     * Called after a confirmed delete so the owner can reload the data and push it back through
     * setData.
     */
    public interface IUpdateSessionListListener {
        void updateSessionList();
    }

    public HrmHistorySessionListAdapter(Context context, BoxStore boxStore,
                                        IUpdateSessionListListener iUpdateSessionListListener,
                                        int measurementUnitDistance) {
        this.mContext = context;
        this.mBoxStore = boxStore;

        this.mIUpdateSessionListListener = iUpdateSessionListListener;
        this.mMeasurementUnitDistance = measurementUnitDistance;

        // All three repositories share the BoxStore passed in, so reads and deletes here go to the
        // same store as the owner's.
        this.mObHrmSessionRelatedDataRepository = new ObHrmSessionRelatedDataRepository(mBoxStore);
        this.mObHrmSessionPulseStatisticsRepository = new ObHrmSessionPulseStatisticsRepository(mBoxStore);
        this.mObHrmSessionTrackStatisticsRepository = new ObHrmSessionTrackStatisticsRepository(mBoxStore);

        this.mHrmStartActivitiesUtils = new HrmStartActivitiesUtils(mContext);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        /**
         * Field initializers run before the constructor body, so this helper exists when initViews
         * is called below. It reads the outer adapter's context and unit, which needs ViewHolder
         * to be an inner class.
         */
        private HrmSessionCardUiHolder mUiSessionCardHolder
                = new HrmSessionCardUiHolder(mContext.getResources(), mMeasurementUnitDistance);

        public LinearLayout layoutGpsData, layoutCardioData, layoutSessionDataTitle;
        public CheckBox ckbSelectCard;
        public ImageView ivEditSession, ivDeleteSession;

        public LinearLayout linearLayoutLoadedBookListItem;

        public ViewHolder(View v) {
            super(v);

            mUiSessionCardHolder.initViews(v);

            layoutGpsData = (LinearLayout) v.findViewById(R.id.layoutGpsData);
            layoutCardioData = (LinearLayout) v.findViewById(R.id.layoutCardioData);
            layoutSessionDataTitle = (LinearLayout) v.findViewById(R.id.layoutSessionDataTitle);

            ckbSelectCard = (CheckBox) v.findViewById(R.id.ckbSelectCard);
            // Clicking the checkbox opens the same delete confirmation as the delete icon.
            ckbSelectCard.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getAdapterPosition returns NO_POSITION (-1) while the holder is being
                    // removed or the data has changed before the next layout. Returning here
                    // avoids calling get(-1) on the list.
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
                    hrmRequestDeleteDialog(mFilteredObHrmSessionList.get(getAdapterPosition()));
                }
            });

            ivEditSession = (ImageView) v.findViewById(R.id.ivEditSession);
            ivEditSession.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) return;

                    // Create an Intent for Edit activity
                    Intent intent = new Intent(mContext, EditSessionActivity.class);
                    // The session id is passed to the edit screen as an extra under this key.
                    intent.putExtra("com.dalrono.WhatsHealth.EXTRA_HRM_SESSION_ID",
                            mFilteredObHrmSessionList.get(getAdapterPosition()).getSessionId());
                    mContext.startActivity(intent);
                }
            });

            ivDeleteSession = (ImageView) v.findViewById(R.id.ivDeleteSession);
            ivDeleteSession.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
                    hrmRequestDeleteDialog(mFilteredObHrmSessionList.get(getAdapterPosition()));
                }
            });

            linearLayoutLoadedBookListItem = (LinearLayout) v.findViewById(R.id.linearLayoutLoadedBookListItem);
            linearLayoutLoadedBookListItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
                    // A tap on the card body opens the session's detail view through the shared
                    // start utility.
                    mHrmStartActivitiesUtils.startSelectedSessionCardioAndMapActivity(mFilteredObHrmSessionList.get(getAdapterPosition()));
                    Log.d("getSessionId()", "getSessionId() = " + mFilteredObHrmSessionList.get(getAdapterPosition()).getSessionId());
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        if (mFilteredObHrmSessionList == null) {
            return 0;
        }
        return mFilteredObHrmSessionList.size();
    }

    /**
     * Builds a Yes/No confirmation for one session. Cancelling or No leaves the data untouched.
     */
    private void hrmRequestDeleteDialog(final ObHrmSession session) {

        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setTitle(R.string.mess_DoYouWantToRemove)
                .setIcon(R.drawable.disk_green)
                .setCancelable(true)
                .setNegativeButton(R.string.mess_No,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        })
                .setPositiveButton(R.string.mess_Yes,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                                // The delete must finish before the reload, or the reloaded list
                                // could still contain this session.
                                mObHrmSessionRelatedDataRepository.removeAllSessionRelatedDataAndSessionItself(session.getSessionId());
                                mIUpdateSessionListListener.updateSessionList();
                                dialog.dismiss();
                            }
                        });

        // The dialog is shown before its buttons are styled, because AlertDialog.getButton returns
        // null until the dialog has been shown.
        AlertDialog alertNoText = builder.create();
        alertNoText.show();

        Button positiveButton = alertNoText.getButton(DialogInterface.BUTTON_POSITIVE);
        positiveButton.setTextColor(ContextCompat.getColor(mContext, R.color.colorPrimary));
        Button negativeButton = alertNoText.getButton(DialogInterface.BUTTON_NEGATIVE);
        negativeButton.setTextColor(ContextCompat.getColor(mContext, R.color.colorAccent));
    }

    /**
     * Keeps a reference to the given list, not a copy, and rebinds every visible row. Passing null
     * empties the view.
     */
    public void setData(List<ObHrmSession> obHrmSessionList) {
        this.mFilteredObHrmSessionList = obHrmSessionList;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

        if (mFilteredObHrmSessionList == null) {
            return;
        }
        ObHrmSession session = mFilteredObHrmSessionList.get(position);

        // A null entry returns before any binding takes place.
        if (session == null) {
            return;
        }

        ObHrmSessionPulseStatistics pulseStat = null;
        ObHrmSessionTrackStatistics trackStat = null;

        // Statistics are fetched only when the session's flag says the data exists. Otherwise null
        // is passed, so the card helper receives null for data the session does not use.
        if (session.isCardioDataUsed()) {
            pulseStat = mObHrmSessionPulseStatisticsRepository.getObHrmSessionPulseStatDataById(session.getSessionId());
        }

        if (session.isGpsDataUsed()) {
            trackStat = mObHrmSessionTrackStatisticsRepository.getObHrmSessionTrackStatDataById(session.getSessionId());
        }

        holder.mUiSessionCardHolder.setSessionInfo(session, pulseStat, trackStat);

        // Both branches set the enabled state because holders are recycled. Both also clear the
        // checkbox, so a checked state from an earlier row does
        // not carry over.
        if (session.getSessionLifeStage() == HrmConsts.SESSION_LIFE_STAGE_ACTIVE) {
            holder.ckbSelectCard.setEnabled(false);
            holder.ckbSelectCard.setChecked(false);
        } else {
            holder.ckbSelectCard.setEnabled(true);
            holder.ckbSelectCard.setChecked(false);
        }

        // Visibility is set in both branches because a recycled holder may still show the GPS
        // block from an earlier session.
        if (session.isGpsDataUsed()) {
            holder.layoutGpsData.setVisibility(View.VISIBLE);
        } else {
            holder.layoutGpsData.setVisibility(View.GONE);
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        // attachToRoot is false because the RecyclerView attaches item views itself. The parent is
        // still passed so the layout's params are resolved against it.
        View view = layoutInflater.inflate(R.layout.adapter_session_list_item_layout, parent, false);
        return new ViewHolder(view);
    }
}
