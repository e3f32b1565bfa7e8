/*
 * Loads and saves the session filter in an ObjectBox box. restoreSessionFilter returns the stored
 * filter with the highest id, fills in the interval bounds when they are zero, and builds defaults
 * when the box is empty. saveSessionFilter clears the box before writing, so it holds a single
 * filter after each save.
 */
package com.dalrono.whatsheartwithlivedata.activities.history_calendar_charts.sessions_filter;

import android.util.Log;

import com.dalrono.whatsheartwithlivedata.consts.HrmConsts;
import com.dalrono.whatsheartwithlivedata.utils.StartAndEndDates;
import com.dalrono.whatsheartwithlivedata.utils.TimeZoneUtils;

import io.objectbox.Box;
import io.objectbox.BoxStore;
import io.objectbox.query.QueryBuilder;

import java.util.Calendar;
import java.util.List;

public class ObHrmSessionFilterRepository {

    /**
     * Holds the result of the last restoreSessionFilter query. The returned filter is an element
     * of this list.
     */
    private List<ObHrmSessionFilter>  mObHrmSessionFilterList;
    private Box<ObHrmSessionFilter>   mObHrmSessionFiltersBox;
    private BoxStore                  mBoxStore;


    public ObHrmSessionFilterRepository(BoxStore boxStore){
        mBoxStore = boxStore;
        mObHrmSessionFiltersBox = mBoxStore.boxFor(ObHrmSessionFilter.class);
    }

    /**
     * Defaults used when nothing has been saved: the walking category, January through December of
     * the current year, the user-range flag on, and interval bounds for the current day.
     */
    private ObHrmSessionFilter initSessionFilterParams(){

        ObHrmSessionFilter sessionFilter = new ObHrmSessionFilter();
        sessionFilter.setSessionCategory(HrmConsts.SESSION_ACTIVITY_CATEGORY_WALKING);
        sessionFilter.setYearBegin(  Calendar.getInstance().get(Calendar.YEAR));
        sessionFilter.setYearEnd( Calendar.getInstance().get(Calendar.YEAR) );
        sessionFilter.setMonthBegin(Calendar.JANUARY);
        sessionFilter.setMonthEnd(Calendar.DECEMBER);

        sessionFilter.setIntervalUserSelected(true);

        StartAndEndDates timeInterval = initStartAndEndDates();

        sessionFilter.setDateBegin(timeInterval.getStartDate());
        sessionFilter.setDateEnd(timeInterval.getStopDate());

        return sessionFilter;
    }

    /**
     * Asks TimeZoneUtils for the day bounds of the current moment. Both the defaults and the
     * zero-date repair use these bounds.
     */
    private StartAndEndDates initStartAndEndDates(){

        TimeZoneUtils timeZoneUtils = new TimeZoneUtils();

        Calendar calendar = Calendar.getInstance();

        StartAndEndDates startAndEndBounds = timeZoneUtils.buildDayNightLimits(calendar);

        return startAndEndBounds;
    }


    public ObHrmSessionFilter restoreSessionFilter(){

        // Sorting by id in descending order puts the most recently inserted filter first.
        mObHrmSessionFilterList =  mObHrmSessionFiltersBox.query().order(ObHrmSessionFilter_.id, QueryBuilder.DESCENDING).build().find();

        if (mObHrmSessionFilterList.size() > 0){

            // A stored filter with either bound at zero gets both bounds replaced with today's.
            // This change is only in memory until saveSessionFilter runs.
            if (mObHrmSessionFilterList.get(0).getDateBegin() == 0 || mObHrmSessionFilterList.get(0).getDateEnd() == 0){
                StartAndEndDates startAndEndBounds = initStartAndEndDates();

                mObHrmSessionFilterList.get(0).setDateBegin(startAndEndBounds.getStartDate());
                mObHrmSessionFilterList.get(0).setDateEnd(startAndEndBounds.getStopDate());
            }

            return mObHrmSessionFilterList.get(0);
        }

        ObHrmSessionFilter sessionFilter = initSessionFilterParams();

        return sessionFilter;
    }

    public void saveSessionFilter(ObHrmSessionFilter obHrmSessionFilter){

        // Removes every stored filter before the put, so after this returns the box holds only the
        // given filter. put also writes the assigned id back onto the object.
        mObHrmSessionFiltersBox.query().order(ObHrmSessionFilter_.id).build().remove();
        mObHrmSessionFiltersBox.put(obHrmSessionFilter);
        Log.w("qqq", "24");
    }
}
