/*
 * Shows the triggers of one type in a RecyclerView, one row per trigger with its number, interval
 * label, session data titles and an active checkbox. setData replaces the list and the type.
 * onBindViewHolder fills each row, taking labels from the label and position builders and titles
 * from ObSessionDataRepository. The row controls all act on that same list: the checkbox saves the
 * changed trigger at once, the edit icon opens another activity, and the delete icon asks for
 * confirmation before removing the trigger from the store and the list.
 */
package com.dalrono.whatsheartwithlivedata.activities.voice_alarm_settings_activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalrono.whatsheartwithlivedata.R;
import com.dalrono.whatsheartwithlivedata.object_box_classes.ObHrmSessionRelatedDataRepository;
import com.dalrono.whatsheartwithlivedata.object_box_classes.ObSessionDataRepository;
import com.dalrono.whatsheartwithlivedata.object_box_classes.ObUserProfile;
import com.dalrono.whatsheartwithlivedata.object_box_classes.ObUserProfileRepository;
import com.dalrono.whatsheartwithlivedata.utils.HrmDataArraysLabelBuilder;
import com.dalrono.whatsheartwithlivedata.utils.HrmDataArraysValueAndPosBuilder;
import com.dalrono.whatsheartwithlivedata.utils.HrmStartActivitiesUtils;

import io.objectbox.BoxStore;

import java.util.ArrayList;
import java.util.List;

public class ObTriggerListAdapter extends RecyclerView.Adapter<ObTriggerListAdapter.ViewHolder>
{
    /**
     * Shared by binding and all click handlers. It is the same list object the caller passed to
     * setData, so a removal here also changes the caller's list.
     */
    private List<ObTrigger> mObTriggerList;
    /**
     * Holds one type for the whole list, set by setData. Binding uses this value instead of each
     * trigger's own type.
     */
    private int mTriggerType;
    private Context mContext;
    private BoxStore mBoxStore;
    private ObHrmSessionRelatedDataRepository mObHrmSessionRelatedDataRepository;
    private ObSessionDataRepository mObSessionDataRepository;
    private ObTriggerRepository mObTriggerRepository;
    private HrmStartActivitiesUtils mHrmStartActivitiesUtils;
    private HrmDataArraysLabelBuilder mHrmDataArraysLabelBuilder;

    /**
     * Set in onCreateViewHolder and read during binding to choose the distance unit.
     */
    private ObUserProfile mObUserProfile;

    private IUpdateSessionListListener mIUpdateSessionListListener;

    public ObTriggerListAdapter(Context context, BoxStore boxStore)
    {
        this.mContext = context;
        this.mBoxStore = boxStore;
        this.mObHrmSessionRelatedDataRepository = new ObHrmSessionRelatedDataRepository(mBoxStore);
        this.mObSessionDataRepository = new ObSessionDataRepository(mBoxStore);
        this.mObTriggerRepository = new ObTriggerRepository(mBoxStore);

        this.mHrmStartActivitiesUtils = new HrmStartActivitiesUtils(mContext);
        this.mHrmDataArraysLabelBuilder = new HrmDataArraysLabelBuilder(mContext);


    }

    /**
     * Builds the confirmation dialog for deleting a trigger. Choosing No or cancelling leaves both
     * the store and the list unchanged.
     */
    private void hrmRequestDeleteDialog(final ObTrigger removableObTrigger)
    {
        AlertDialog.Builder builderInner = new AlertDialog.Builder(mContext);
        builderInner.setTitle(R.string.mess_DoYouWantToRemove)
                .setIcon(R.drawable.disk_green)
                .setCancelable(true)
                .setNegativeButton(R.string.mess_No, new DialogInterface.OnClickListener()
                {
                    public void onClick(DialogInterface dialog, int id)
                    {
                        dialog.cancel();
                    }
                })
                .setPositiveButton(R.string.mess_Yes, new DialogInterface.OnClickListener()
                {
                    public void onClick(DialogInterface dialog, int id)
                    {
                        // Removes the stored entity first, then removes the same object from the
                        // shown list. remove(Object) matches by identity here because ObTrigger
                        // does not override equals.
                        mObTriggerRepository.removeObTrigger(removableObTrigger.getId());
                        mObTriggerList.remove(removableObTrigger);
                        notifyDataSetChanged();
                    }
                });

        android.app.AlertDialog alertDialog = builderInner.create();
        alertDialog.show();
        // A dialog's buttons exist only after show, so the colours are applied at this point.
        android.widget.Button mPositiveButton = alertDialog.getButton(android.app.AlertDialog.BUTTON_POSITIVE);
        mPositiveButton.setTextColor(ContextCompat.getColor(mContext, R.color.colorPrimary));
        android.widget.Button mNegativeButton = alertDialog.getButton(android.app.AlertDialog.BUTTON_NEGATIVE);
        mNegativeButton.setTextColor(ContextCompat.getColor(mContext, R.color.colorAccent));

    }

    @Override
    public int getItemCount()
    {
        if (mObTriggerList == null)
            return 0;
        return mObTriggerList.size();
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position)
    {
        // Returns early when setData has not supplied a list yet or the list is empty.
        if (mObTriggerList == null || mObTriggerList.size() == 0) return;
        final ObTrigger currentObTrigger = mObTriggerList.get(position);

        if (currentObTrigger == null) return;

        String sessionDataTitlesAsString = mObSessionDataRepository.getSessionDataTitlesAsString(mContext, currentObTrigger
                .getSessionDataUidList());

        List<String> triggerLabelArr = new ArrayList<>();
        int uid;

        // Chooses the title and value label by the adapter's trigger type. Type 3 and any other
        // value set only the title.
        switch (mTriggerType)
        {
            // time interval trigger
            case 1:
                holder.tvTriggerItemTitle.setText(R.string.trigger_section_item_title_time);
                triggerLabelArr = mHrmDataArraysLabelBuilder.getTriggerTimeLabelArray();

                // Converts the stored uid into an index into the label list; for example, a uid
                // that maps to position 2 shows the third label.
                uid = HrmDataArraysValueAndPosBuilder.getTriggerTimeValuePosByUid(currentObTrigger.getTimeIntervalUid());
                holder.tvTriggerValueLabel.setText(triggerLabelArr.get(uid));
                break;

            // distance interval trigger
            case 2:
                holder.tvTriggerItemTitle.setText(R.string.trigger_section_item_title_distance);
                // Uses metric units when no user profile was loaded.
                triggerLabelArr = mHrmDataArraysLabelBuilder.getTriggerDistanceLabelArray(mObUserProfile != null
                        ? mObUserProfile.getUnitDistance() : ObUserProfileRepository.UNIT_DISTANCE_METRIC);
                uid = HrmDataArraysValueAndPosBuilder.getTriggerDistanceValuePosByUid(currentObTrigger.getDistanceIntervalUid());
                holder.tvTriggerValueLabel.setText(triggerLabelArr.get(uid));
                break;


            // hrm event trigger
            case 3:
                holder.tvTriggerItemTitle.setText(R.string.trigger_section_item_title_event);
                break;

            default:
                holder.tvTriggerItemTitle.setText("NONE");
                break;
        }


        // Numbers rows from 1, so position 0 shows "1)".
        holder.tvItemNumber.setText((String.valueOf(position + 1).concat(")")));
        holder.tvSessionParamLabelListAsString.setText(sessionDataTitlesAsString);
        holder.ckbSetTriggerActive.setChecked(currentObTrigger.isTriggerActive());
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        View view = layoutInflater.inflate(R.layout.restriction_list_item_layout, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);

        //загружаем UserProfile
        ObUserProfileRepository mObUserProfileRepository = new ObUserProfileRepository(mBoxStore);
        mObUserProfile = mObUserProfileRepository.restoreLastUserProfile();

        return viewHolder;
    }

    /**
     * Replaces the whole list and redraws every row. The list is kept by reference, not copied.
     */
    public void setData(List<ObTrigger> obTriggerList, int triggerType)
    {

        mObTriggerList = obTriggerList;
        mTriggerType = triggerType;
        notifyDataSetChanged();
    }


    /**
     * Holds one row's views. Its click handlers look up the trigger by the holder's current
     * adapter position, not by the position it was bound with.
     */
    public class ViewHolder extends RecyclerView.ViewHolder
    {
        public TextView tvTriggerValueLabel;
        public TextView tvSessionParamLabelListAsString;
        public TextView tvItemNumber;
        public TextView tvTriggerItemTitle;
        public CheckBox ckbSetTriggerActive;
        public ImageView ivEditTrigger;
        public ImageView ivDeleteTrigger;

        public ViewHolder(View itemView)
        {
            super(itemView);
            tvTriggerValueLabel = itemView.findViewById(R.id.tvTriggerValueLabel);
            tvSessionParamLabelListAsString = itemView.findViewById(R.id.tvSessionParamLabelListAsString);
            tvItemNumber = itemView.findViewById(R.id.tvItemNumber);
            tvTriggerItemTitle = itemView.findViewById(R.id.tvTriggerItemTitle);
            ckbSetTriggerActive = itemView.findViewById(R.id.ckbSetTriggerActive);
            ckbSetTriggerActive.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    int pos = getAdapterPosition();
                    // NO_POSITION means the row is being removed or is not laid out yet, so there
                    // is no trigger to act on.
                    if (pos == RecyclerView.NO_POSITION) return;
                    ObTrigger obTrigger = mObTriggerList.get(pos);
                    // Saves the checkbox state straight to the store, with no confirmation step.
                    obTrigger.setTriggerActive(ckbSetTriggerActive.isChecked());
                    mObTriggerRepository.saveObTrigger(obTrigger);
                }
            });
            ivEditTrigger = itemView.findViewById(R.id.ivEditTrigger);

            ivEditTrigger.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    int pos = getAdapterPosition();
                    if (pos == RecyclerView.NO_POSITION) return;
                    int triggerType = mObTriggerList.get(pos).getTriggerType();
                    long obTriggerId = mObTriggerList.get(pos).getId();
                    // Passes the trigger's own type, not the adapter's type, along with its id so
                    // the next activity can load that trigger.
                    mHrmStartActivitiesUtils.startSessionParamListActivity(triggerType, obTriggerId);
                }
            });

            ivDeleteTrigger = itemView.findViewById(R.id.ivDeleteTrigger);
            ivDeleteTrigger.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    int pos = getAdapterPosition();
                    if (pos == RecyclerView.NO_POSITION) return;
                    // Opens the confirmation dialog; the trigger is deleted only when its Yes
                    // button is pressed.
                    hrmRequestDeleteDialog(mObTriggerList.get(pos));
                }
            });

        }
    }

    /**
     * Callback with a single method that asks a listener to refresh its session list.
     */
    public interface IUpdateSessionListListener
    {
        public void updateSessionList();
    }
}
