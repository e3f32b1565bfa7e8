/*
 * Stores ObSessionDataItem records in ObjectBox and reads them back, one record per entry of
 * HrmDataArraysValueAndPosBuilder.getSessionDataUidArray(), each with a position, a selection
 * flag, a size flag, a value and string resource ids for its title and unit.
 * refreshStoredSessionDataList builds or repairs that set: it deletes records whose unique id is 0
 * and any duplicated ids, appends missing ids after the highest position, and writes title and
 * unit resources. The readers query the box ordered by itemPosition and match records by
 * itemUniqueID through a map built from a query result.
 */
package com.dalrono.whatsheartwithlivedata.object_box_classes;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MediatorLiveData;
import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.Observer;
import android.content.Context;
import android.util.Log;

import com.dalrono.whatsheartwithlivedata.R;
import com.dalrono.whatsheartwithlivedata.sport_data.SessionDataListContainer;
import com.dalrono.whatsheartwithlivedata.utils.HrmDataArraysLabelBuilder;
import com.dalrono.whatsheartwithlivedata.utils.HrmDataArraysValueAndPosBuilder;

import io.objectbox.Box;
import io.objectbox.BoxStore;
import io.objectbox.query.Query;

import java.util.HashMap;
import java.util.List;

public class ObSessionDataRepository {
    private BoxStore mBoxStore;
    /**
     * Reassigned by most methods; each method that uses it builds a new query into it first, so no
     * method depends on a query left by another.
     */
    private Query<ObSessionDataItem> mSportDataLayoutItemParamsQuery;
    private Box<ObSessionDataItem> mObSessionDataItemBox;


    /**
     * Opens the ObSessionDataItem box once; every method reads and writes through this box.
     */
    public ObSessionDataRepository(BoxStore application) {
        this.mBoxStore = application;
        mObSessionDataItemBox = mBoxStore.boxFor(ObSessionDataItem.class);
    }

    /**
     * Box.put stores the whole list: items with id 0 are inserted and get new ids, items with an
     * id overwrite the stored record.
     */
    public void saveSportDataItemList(List<ObSessionDataItem> newObSessionDataItemList) {
        mObSessionDataItemBox.put(newObSessionDataItemList);
        Log.w("qqq", "3");
    }

    /**
     * Returns only stored items whose itemUniqueID is in the uid array, lowest itemPosition first;
     * stored items with other ids are left out.
     */
    public List<ObSessionDataItem> getSessionDataItemList() {
        int[] mSessionDataUidArray = HrmDataArraysValueAndPosBuilder.getSessionDataUidArray();
        mSportDataLayoutItemParamsQuery = mObSessionDataItemBox.query()
                .in(ObSessionDataItem_.itemUniqueID, mSessionDataUidArray)
                .order(ObSessionDataItem_.itemPosition)
                .build();
        return mSportDataLayoutItemParamsQuery.find();
    }

    /**
     * Joins the localized titles in the order of uniqueIDs, not of position, each preceded by " *
     * ", so the result starts with the separator. Ids with no stored item are skipped; ids [a, b]
     * with b missing give " * TitleA", and a null or empty list gives "".
     */
    public String getSessionDataTitlesAsString(Context applicationContext, List<Integer> uniqueIDs) {
        if (uniqueIDs == null || uniqueIDs.size() == 0) {
            return "";
        }

        // Loads every stored item once and maps it by unique id, so the loop does map lookups
        // instead of one query per id.
        HashMap<Integer, ObSessionDataItem> mObSessionDataItemHashMap = buildHashMapForSportDataItems(mObSessionDataItemBox.query().build().find());
        ObSessionDataItem sportDataItem;

        String titles = "";
        for (Integer uniqueID : uniqueIDs) {
            sportDataItem = mObSessionDataItemHashMap.get(uniqueID);
            if (sportDataItem == null) {
                continue;
            }
            // getString needs a valid resource id; refreshStoredSessionDataList sets the title
            // only for the ids its switch lists.
            titles = titles.concat(" * ").concat(applicationContext.getResources().getString(sportDataItem.getTitleResid()));
        }

        return titles;
    }

    /**
     * Selected items only, lowest itemPosition first; unlike getSessionDataItemList it does not
     * filter by the uid array.
     */
    public List<ObSessionDataItem> getInitialSportData() {
  /* Забираем данные, которые видны на экране */
        mSportDataLayoutItemParamsQuery = mObSessionDataItemBox.query()
                .equal(ObSessionDataItem_.isSelected, true)
                .order(ObSessionDataItem_.itemPosition)
                .build();
        return mSportDataLayoutItemParamsQuery.find();
    }

    /**
     * Reloads the selected items, writes heartValue into the items for the four ids looked up
     * below, and hands the reloaded list to the container when at least one of them is selected.
     * Returns null when nothing is selected, leaving the container untouched; if none of the four
     * ids is selected, the container comes back with its old list. No put follows, so the box
     * keeps its stored values.
     */
    public SessionDataListContainer getSelectedSessionDataItemList(SessionDataListContainer mSessionDataListContainer, int heartValue) {
  /* Забираем данные, которые видны на экране */
        mSportDataLayoutItemParamsQuery = mObSessionDataItemBox.query()
                .equal(ObSessionDataItem_.isSelected, true)
                .order(ObSessionDataItem_.itemPosition)
                .build();
        List<ObSessionDataItem> mObSessionDataItemList = mSportDataLayoutItemParamsQuery.find();
        // Map values and list elements are the same objects, so setValue through the map changes
        // the list handed to the container.
        HashMap<Integer, ObSessionDataItem> mObSessionDataItemHashMap = buildHashMapForSportDataItems(mObSessionDataItemList);

        if (mObSessionDataItemHashMap.size() == 0) {
            return null;
        }

        ObSessionDataItem mObSessionDataItem;
        mObSessionDataItem = mObSessionDataItemHashMap.get(HrmDataArraysLabelBuilder.SESSION_DATA_ITEM_NAME_CURR_PULSE);
        if (mObSessionDataItem != null) {
            mObSessionDataItem.setValue(heartValue);

            // Each branch hands over the same list, so setting it once or four times has the same
            // effect.
            mSessionDataListContainer.setObSessionDataItemList(mObSessionDataItemList);
        }

        mObSessionDataItem = mObSessionDataItemHashMap.get(HrmDataArraysLabelBuilder.SESSION_DATA_ITEM_NAME_DISTANCE);
        if (mObSessionDataItem != null) {
            mObSessionDataItem.setValue(heartValue);

            mSessionDataListContainer.setObSessionDataItemList(mObSessionDataItemList);
        }

        mObSessionDataItem = mObSessionDataItemHashMap.get(HrmDataArraysLabelBuilder.SESSION_DATA_ITEM_NAME_CURR_SPEED);
        if (mObSessionDataItem != null) {
            mObSessionDataItem.setValue(heartValue);

            mSessionDataListContainer.setObSessionDataItemList(mObSessionDataItemList);
        }

        mObSessionDataItem = mObSessionDataItemHashMap.get(HrmDataArraysLabelBuilder.SESSION_DATA_ITEM_NAME_CURR_PACE);
        if (mObSessionDataItem != null) {
            mObSessionDataItem.setValue(heartValue);

            mSessionDataListContainer.setObSessionDataItemList(mObSessionDataItemList);
        }

        return mSessionDataListContainer;
    }

    /**
     * Each call puts a new item with only position 1 and the selected flag set, then publishes the
     * first item an unconditioned query returns, which need not be the new one. LiveData.setValue
     * must run on the main thread, so this method must too. An item whose itemUniqueID is 0 is
     * deleted by the next refreshStoredSessionDataList.
     */
    public LiveData<ObSessionDataItem> getSessionDataLayoutItemList(final boolean buildDataLayout) {
        final MediatorLiveData<ObSessionDataItem> mObSessionDataItemMediatorLiveData = new MediatorLiveData<>();
        final MutableLiveData<ObSessionDataItem> mObSessionDataItemLiveData = new MutableLiveData<>();

        final ObSessionDataItem mObSessionDataItem = new ObSessionDataItem();

        mObSessionDataItem.setItemPosition(1);
        mObSessionDataItem.setSelected(true);

        mObSessionDataItemBox.put(mObSessionDataItem);
        Log.w("qqq", "1");

        mSportDataLayoutItemParamsQuery = mObSessionDataItemBox.query().build();
        mObSessionDataItemLiveData.setValue(mSportDataLayoutItemParamsQuery.findFirst());

        // The mediator only forwards values from the inner LiveData, and it observes that source
        // only while it has active observers of its own.
        mObSessionDataItemMediatorLiveData.addSource(mObSessionDataItemLiveData, new Observer<ObSessionDataItem>() {
            @Override
            public void onChanged(ObSessionDataItem rObSessionDataItem) {
                mObSessionDataItemMediatorLiveData.setValue(rObSessionDataItem);
            }
        });

        return mObSessionDataItemMediatorLiveData;
    }

    /**
     * Walks the uid array: loads the single stored item for each id or creates a new selected one
     * with value 0, then sets title and unit resources for the ids the switch lists and puts it.
     * Stored items keep their position, selection and value; only their resources are rewritten.
     * An id with no case keeps its old resources, or none if new.
     */
    public void refreshStoredSessionDataList() {
        int[] mSessionDataUidArray = HrmDataArraysValueAndPosBuilder.getSessionDataUidArray();

        ObSessionDataItem mSportDataItemParams;

        for (int uniqueID : mSessionDataUidArray) {
            // getStoredSessionDataItem first deletes items with unique id 0 and any duplicates of
            // this id, so null here always leads to a new item.
            mSportDataItemParams = getStoredSessionDataItem(uniqueID);
            if (mSportDataItemParams == null) {
                mSportDataItemParams = new ObSessionDataItem();
                mSportDataItemParams.setItemUniqueID(uniqueID);
                mSportDataItemParams.setValue(0);
                mSportDataItemParams.setSelected(true);
                // Position is the highest stored position plus one. With 6 as the highest, the
                // new one gets 7.
                mSportDataItemParams.setItemPosition(getMaxPositionNumber() + 1);
            }

            // Case labels are compile-time constants of HrmDataArraysLabelBuilder; an id matching
            // none of them skips the switch.
            switch (uniqueID) {
                case HrmDataArraysLabelBuilder.SESSION_DATA_ITEM_NAME_DURATION:
                    mSportDataItemParams.setTitleResid(R.string.item_title_duration);
                    mSportDataItemParams.setUnitResid(R.string.measurement_unit_duration_hh_mm_ss);
                    break;
                case HrmDataArraysLabelBuilder.SESSION_DATA_ITEM_NAME_CURR_PULSE:
                    mSportDataItemParams.setTitleResid(R.string.item_title_pulse_curr);
                    mSportDataItemParams.setUnitResid(R.string.measurement_unit_pulse_bpm);
                    break;
                case HrmDataArraysLabelBuilder.SESSION_DATA_ITEM_NAME_AVERAGE_PULSE_TOTAL:
                    mSportDataItemParams.setTitleResid(R.string.item_title_average_pulse);
                    mSportDataItemParams.setUnitResid(R.string.measurement_unit_pulse_bpm);
                    break;
                case HrmDataArraysLabelBuilder.SESSION_DATA_ITEM_NAME_CALORIES:
                    mSportDataItemParams.setTitleResid(R.string.item_title_calories);
                    mSportDataItemParams.setUnitResid(R.string.measurement_unit_calories_kcal);
                    break;
                case HrmDataArraysLabelBuilder.SESSION_DATA_ITEM_NAME_CURR_PACE:
                    mSportDataItemParams.setTitleResid(R.string.item_title_pace_curr);
                    mSportDataItemParams.setUnitResid(R.string.measurement_unit_pace_time_km);
                    break;
                case HrmDataArraysLabelBuilder.SESSION_DATA_ITEM_NAME_AVERAGE_PACE_TOTAL:
                    mSportDataItemParams.setTitleResid(R.string.item_title_average_pace);
                    mSportDataItemParams.setUnitResid(R.string.measurement_unit_pace_time_km);
                    break;
                case HrmDataArraysLabelBuilder.SESSION_DATA_ITEM_NAME_CURR_SPEED:
                    mSportDataItemParams.setTitleResid(R.string.item_title_speed);
                    mSportDataItemParams.setUnitResid(R.string.measurement_unit_speed_km_h);
                    break;
                case HrmDataArraysLabelBuilder.SESSION_DATA_ITEM_NAME_AVERAGE_SPEED_TOTAL:
                    mSportDataItemParams.setTitleResid(R.string.item_title_average_speed);
                    mSportDataItemParams.setUnitResid(R.string.measurement_unit_speed_km_h);
                    break;
                case HrmDataArraysLabelBuilder.SESSION_DATA_ITEM_NAME_DISTANCE:
                    mSportDataItemParams.setTitleResid(R.string.item_title_distance);
                    mSportDataItemParams.setUnitResid(R.string.measurement_unit_distance_km);
                    break;
                case HrmDataArraysLabelBuilder.SESSION_DATA_ITEM_NAME_MAX_PULSE_TOTAL:
                    mSportDataItemParams.setTitleResid(R.string.item_title_max_pulse_total);
                    mSportDataItemParams.setUnitResid(R.string.measurement_unit_pulse_bpm);
                    break;
                case HrmDataArraysLabelBuilder.SESSION_DATA_ITEM_NAME_MIN_PULSE_TOTAL:
                    mSportDataItemParams.setTitleResid(R.string.item_title_min_pulse_total);
                    mSportDataItemParams.setUnitResid(R.string.measurement_unit_pulse_bpm);
                    break;
            }

            // The put happens inside the loop, so the next missing id sees this item in
            // getMaxPositionNumber: with 6 as the highest stored position, two missing ids get 7
            // and 8.
            mObSessionDataItemBox.put(mSportDataItemParams);
            Log.w("qqq", "2");
        }
    }




    /**
     * A later item with the same unique id replaces an earlier one, so with duplicates the map
     * keeps the last one in list order.
     */
    private HashMap<Integer, ObSessionDataItem> buildHashMapForSportDataItems(List<ObSessionDataItem> mSportDataItemParamsList) {
        HashMap<Integer, ObSessionDataItem> mObSessionDataItemHashMap = new HashMap<>();
        for (ObSessionDataItem mObSessionDataItem : mSportDataItemParamsList) {
            mObSessionDataItemHashMap.put(mObSessionDataItem.getItemUniqueID(), mObSessionDataItem);
        }

        return mObSessionDataItemHashMap;
    }

    /**
     * Returns the highest stored position, or 0 when no item is stored.
     */
    private int getMaxPositionNumber() {
        // No condition, so all stored items are ranked and findFirst yields the one with the
        // highest position.
        mSportDataLayoutItemParamsQuery = mObSessionDataItemBox.query()
                .orderDesc(ObSessionDataItem_.itemPosition)
                .build();
        ObSessionDataItem mLastObSessionDataItem = mSportDataLayoutItemParamsQuery.findFirst();
        return mLastObSessionDataItem == null ? 0 : mLastObSessionDataItem.getItemPosition();
    }

    /**
     * Returns the only item with this unique id, or null when there is none or more than one; in
     * the duplicate case every copy is deleted before returning. Each call also first deletes all
     * items whose unique id is 0.
     */
    private ObSessionDataItem getStoredSessionDataItem(int uniqueID) {
        mSportDataLayoutItemParamsQuery = mObSessionDataItemBox.query()
                .equal(ObSessionDataItem_.itemUniqueID, 0)
                .build();
        // Query.remove deletes every match of the query.
        mSportDataLayoutItemParamsQuery.remove();

        mSportDataLayoutItemParamsQuery = mObSessionDataItemBox.query()
                .equal(ObSessionDataItem_.itemUniqueID, uniqueID)
                .build();
        if (mSportDataLayoutItemParamsQuery.count() == 0) {
            return null;
        } else {
            if (mSportDataLayoutItemParamsQuery.count() == 1) {
                return mSportDataLayoutItemParamsQuery.findFirst();
            } else {
                // Duplicates are dropped so that a fresh item gets stored
                mSportDataLayoutItemParamsQuery.remove();
                return null;
            }

        }
    }

    /**
     * Copies position, large flag and selection from the stored items onto the container's items,
     * matched by unique id; values and other fields stay as they are. Returns null for a null
     * container, and the container unchanged when its list is null or empty. Items with no stored
     * match are left alone, and the list is not re-sorted after positions change.
     */
    public SessionDataListContainer refreshOnlySportDataItemStyle(SessionDataListContainer mSessionDataListContainer) {
        if (mSessionDataListContainer == null) {
            return null;
        }

        List<ObSessionDataItem> mObSessionDataItemList = mSessionDataListContainer.getObSessionDataItemList();
        if (mObSessionDataItemList == null || mObSessionDataItemList.size() == 0) {
            return mSessionDataListContainer;
        }
        HashMap<Integer, ObSessionDataItem> mObSessionDataItemHashMap = buildHashMapForSportDataItems(mObSessionDataItemBox.query().build().find());
        ObSessionDataItem mSavedObSessionDataItem;
        for (ObSessionDataItem mObSessionDataItem : mObSessionDataItemList) {
            mSavedObSessionDataItem = mObSessionDataItemHashMap.get(mObSessionDataItem.getItemUniqueID());
            if (mSavedObSessionDataItem == null) {
                continue;
            }
            mObSessionDataItem.setItemPosition(mSavedObSessionDataItem.getItemPosition());
            mObSessionDataItem.setItemLarge(mSavedObSessionDataItem.isItemLarge());
            mObSessionDataItem.setSelected(mSavedObSessionDataItem.isSelected());
        }

        mSessionDataListContainer.setObSessionDataItemList(mObSessionDataItemList);

        return mSessionDataListContainer;
    }
}
