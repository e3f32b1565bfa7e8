/*
 * Builds a checkbox list of session data parameters for one alert trigger and exposes it as
 * LiveData. The first call to getLiveData creates the LiveData and runs fillTriggerList. That
 * method turns every session item from the repository into an unchecked entry with a localized
 * label. It then ticks the entries whose ids appear in the trigger chosen by setRestrictionType.
 * The list is filled only once per view model, so setRestrictionType has to come before the first
 * getLiveData.
 */
package com.dalrono.whatsheartwithlivedata.activities.voice_alarm_settings_activity.list_view_with_checkboxes;

import android.app.Application;
import android.arch.lifecycle.AndroidViewModel;
import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleObserver;
import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.OnLifecycleEvent;
import android.support.annotation.NonNull;

import com.dalrono.whatsheartwithlivedata.activities.voice_alarm_settings_activity.ObTrigger;
import com.dalrono.whatsheartwithlivedata.activities.voice_alarm_settings_activity.ObTriggerRepository;
import com.dalrono.whatsheartwithlivedata.object_box_classes.ObSessionDataItem;
import com.dalrono.whatsheartwithlivedata.object_box_classes.ObSessionDataRepository;
import com.dalrono.whatsheartwithlivedata.object_box_classes.ObjectBoxBaseApp;

import io.objectbox.BoxStore;

import java.util.ArrayList;
import java.util.List;

    public class SessionParamListViewModel extends AndroidViewModel implements LifecycleObserver {
        private ObSessionDataRepository mObSessionDataRepository;
        private MutableLiveData<List<SessionParamItem>> mObSessionDataItemMutableLiveData;
        private List<SessionParamItem> mSessionParamItemList = new ArrayList<>();
        /**
         * Holds -1 until setSelectedTriggerId stores an id.
         */
        private int selectedTriggerId = -1;
        private int mRestrictionType;
        /**
         * Defaults to 0, which is not negative, so without setRestrictionType the trigger lookup
         * still runs, for id 0.
         */
        private long mRestrictionAlertId;
        private ObTriggerRepository mObTriggerRepository;


        public SessionParamListViewModel(@NonNull Application application) {
            super(application);
            // The cast requires the application class to be ObjectBoxBaseApp; both repositories
            // then share its BoxStore.
            BoxStore boxStore = ((ObjectBoxBaseApp) getApplication()).getBoxStore();
            mObSessionDataRepository = new ObSessionDataRepository(boxStore);
            mObTriggerRepository = new ObTriggerRepository(boxStore);
        }



        private void fillTriggerList(){
            List<ObSessionDataItem> sessionDataItemList = mObSessionDataRepository.getSessionDataItemList();
            SessionParamItem sessionParamItem;
            for (ObSessionDataItem sessionDataItem : sessionDataItemList) {
                sessionParamItem = new SessionParamItem();
                sessionParamItem.setParamSelected(false);
                sessionParamItem.setParamId(sessionDataItem.getItemUniqueID());
                // Each label is resolved from the item's string resource id when the list is
                // filled, so it follows the locale at that moment.
                sessionParamItem.setParamLabel(getApplication().getApplicationContext().getResources().getString(sessionDataItem.getTitleResid()));
                mSessionParamItemList.add(sessionParamItem);
            }
            // Marking runs before setValue, so observers first receive the list with its
            // checkboxes already set.
            updateSessionParamMarkedItemList();
            mObSessionDataItemMutableLiveData.setValue(mSessionParamItemList);
        }


        private void updateSessionParamMarkedItemList(){
            if (mRestrictionAlertId<0) return;
            ObTrigger trigger = mObTriggerRepository.getObTriggerById(mRestrictionAlertId);
            if (trigger==null) return;
            if (trigger.getSessionDataUidList()==null) return;
            // Every trigger uid is checked against every entry; for example, uids [3, 7] against
            // entries 1, 3 and 5 tick only entry 3, and unmatched uids are ignored.
            for (int uid : trigger.getSessionDataUidList()) {
                for (SessionParamItem sessionParamItem : mSessionParamItemList) {
                    if (sessionParamItem.getParamId()==uid){
                        sessionParamItem.setParamSelected(true);
                    }
                }
            }
        }

        public LiveData<List<SessionParamItem>> getLiveData() {
            // fillTriggerList runs only on this first call and uses setValue, so that call must
            // come from the main thread.
            if (mObSessionDataItemMutableLiveData==null){
                mObSessionDataItemMutableLiveData = new MutableLiveData<>();
                fillTriggerList();
            }
            return mObSessionDataItemMutableLiveData;
        }




        @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
        public void onResumeRestoreRestriction() {
        }



        /**
         * Call this before the first getLiveData; later calls don't re-mark a list that is already
         * filled.
         */
        public void setRestrictionType(int restrictionType, long restrictionAlertId) {
            mRestrictionType = restrictionType;
            mRestrictionAlertId = restrictionAlertId;
        }

        public int getSelectedTriggerId() {
            return selectedTriggerId;
        }

        public void setSelectedTriggerId(int selectedId) {
            this.selectedTriggerId = selectedId;
        }


    }
