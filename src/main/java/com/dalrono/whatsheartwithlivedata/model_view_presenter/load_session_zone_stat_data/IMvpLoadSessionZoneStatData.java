/*
 * Declares the contract between a screen and the presenter that loads per-zone session statistics
 * for a date range. The view gets start and finish hooks plus one list-of-lists callback for pulse
 * zones and one for the targeting zone.
 */
package com.dalrono.whatsheartwithlivedata.model_view_presenter.load_session_zone_stat_data;

import com.dalrono.whatsheartwithlivedata.utils.StartAndEndDates;

import java.util.List;

public class IMvpLoadSessionZoneStatData {

    public interface  IMvpLoadSessionStatisticsDataView{
        public void preExecuteAction();


        /**
         * The presenter may pass null to either callback when its query throws.
         */
        public void returnSessionStatisticsForPulseZones(List<List<Long>> listOfListsWithSessionStatisticsForPulseZones);
        public void returnSessionStatisticsForTargetingZone(List<List<Long>> listOfListsWithSessionStatisticsForTargetingZone);


        public void postExecuteAction();
    }

    public interface  IMvpLoadSessionStatisticsDataAction{
        public void loadSessionStatisticsData(StartAndEndDates startAndEndDates);
    }
}
