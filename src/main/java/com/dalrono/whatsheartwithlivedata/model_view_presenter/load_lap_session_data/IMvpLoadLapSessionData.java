/*
 * Contracts for loading per-lap statistics of one session: the action takes a session id with a
 * marker distance and interval, and the view receives the results.
 */
package com.dalrono.whatsheartwithlivedata.model_view_presenter.load_lap_session_data;

import com.dalrono.whatsheartwithlivedata.object_box_classes.ObHrmSessionPulseStatistics;
import com.dalrono.whatsheartwithlivedata.object_box_classes.ObHrmSessionTrackStatistics;

import java.util.List;

public class IMvpLoadLapSessionData {

    public interface IMvpLoadSessionPulseDataView {

        void preExecuteAction();

        void postExecuteAction();

        /**
         * Both lists hold one entry per lap, in the same lap order, and either may contain nulls.
         * The third argument holds the statistics for the whole session. On missing data, all
         * three arguments are null.
         */
        void returnLapTrackStatData(List<ObHrmSessionTrackStatistics> obHrmSessionTrackStatisticsList,
                                    List<ObHrmSessionPulseStatistics> obHrmSessionPulseStatisticsList,
                                    ObHrmSessionTrackStatistics obHrmSessionTrackStatistics);
    }

    public interface IMvpLoadLapSessionPulseDataAction {

        void loadLapTrackStatDataById(long id, float markerDistance, int markerInterval);
    }
}
