/*
 * Splits one recorded session into laps and gathers track, cadence and pulse statistics for each
 * lap. It then hands these to the view together with the stored whole-session track statistics.
 * Lap boundaries are the session's first and last location times plus the marker times that the
 * segment builder finds for the given distance and interval. Everything runs on the caller's
 * thread within a single call. The view's preExecuteAction and postExecuteAction hooks are not
 * called here.
 */
package com.dalrono.whatsheartwithlivedata.model_view_presenter.load_lap_session_data;

import android.content.Context;

import com.dalrono.whatsheartwithlivedata.activities.page_google_map_fragment.SegmentMarkersBuilder;
import com.dalrono.whatsheartwithlivedata.activities.test_import_sqlite_data.PulseStatisticsUtils;
import com.dalrono.whatsheartwithlivedata.object_box_classes.ObHrmSessionPulseStatistics;
import com.dalrono.whatsheartwithlivedata.object_box_classes.ObHrmSessionTrackStatistics;
import com.dalrono.whatsheartwithlivedata.object_box_classes.ObHrmSessionTrackStatisticsRepository;
import com.dalrono.whatsheartwithlivedata.object_box_classes.ObLocationData;
import com.dalrono.whatsheartwithlivedata.object_box_classes.ObLocationRepository;
import com.dalrono.whatsheartwithlivedata.stastistics_track.TrackStatisticsUtils;

import io.objectbox.BoxStore;

import java.util.ArrayList;
import java.util.List;

public class MvpLoadLapSessionDataPresenter implements IMvpLoadLapSessionData.IMvpLoadLapSessionPulseDataAction {
    private BoxStore mBoxStore;
    private ObLocationRepository mObLocationRepository;
    private IMvpLoadLapSessionData.IMvpLoadSessionPulseDataView mLoadSessionPulseDataView;

    public MvpLoadLapSessionDataPresenter(Context context, BoxStore mBoxStore, IMvpLoadLapSessionData.IMvpLoadSessionPulseDataView mLoadSessionPulseDataView) {
        this.mBoxStore = mBoxStore;
        this.mLoadSessionPulseDataView = mLoadSessionPulseDataView;
        // The single repository is built once and reused for the raw location query and for the
        // per-lap step-counter queries.
        this.mObLocationRepository = new ObLocationRepository(this.mBoxStore);
    }

    @Override
    public void loadLapTrackStatDataById(long id, float markerDistance, int markerInterval) {
        List<ObLocationData> rawLocationDataList = this.mObLocationRepository.getSessionRawLocationDataListById(id);
        // With no points or only one point there is no time span to cut into laps, so the view
        // gets three nulls and nothing is built.
        if((rawLocationDataList == null) || (rawLocationDataList.size() < 2)){
            this.mLoadSessionPulseDataView.returnLapTrackStatData(null, null, null);
        }
        else{
            long sessionStartTime = rawLocationDataList.get(0).getLocationTime();
            long sessionEndTime = rawLocationDataList.get(rawLocationDataList.size()-1).getLocationTime();
            SegmentMarkersBuilder segmentMarkersBuilder = new SegmentMarkersBuilder(rawLocationDataList,markerDistance, markerInterval);
            List<Long> lapTimeList = segmentMarkersBuilder.getTrackMarkerLocationTimeList();
            // A null marker list counts as no markers, which leaves the start and end times as the
            // only boundaries and so gives one lap covering the whole session.
            lapTimeList = (lapTimeList == null)? new ArrayList<>() : lapTimeList;
            // Laps are bounded by the session start, the segment markers and the session end
            lapTimeList.add(0, sessionStartTime);
            lapTimeList.add(sessionEndTime);
            TrackStatisticsUtils trackStatisticsUtils = new TrackStatisticsUtils(this.mBoxStore);
            List<ObHrmSessionTrackStatistics> obHrmSessionTrackStatisticsList = new ArrayList<>();
            List<ObHrmSessionPulseStatistics> obHrmSessionPulseStatisticsList = new ArrayList<>();
            // Each pair of neighbouring boundaries is one lap, so the loop stops one short of the
            // end. For example, start 0, markers 100 and 200, and end 300 give boundaries [0, 100,
            // 200, 300] and three laps: 0–100, 100–200 and 200–300.
            for (int i = 0; i < lapTimeList.size()-1; i++) {
                ObHrmSessionTrackStatistics obHrmSessionTrackStatistics = trackStatisticsUtils.buildLapTrackStatisticsWithOutCalories(id,lapTimeList.get(i), lapTimeList.get(i+1));
                // Cadence for a lap is the rise of the step counter inside that lap's time window,
                // max minus min. A NaN difference is stored as 0 rather than passed on.
                double lapCadence = this.mObLocationRepository.getStepCounterMax(id,lapTimeList.get(i), lapTimeList.get(i+1)) -
                        this.mObLocationRepository.getStepCounterMin(id,lapTimeList.get(i), lapTimeList.get(i+1));
                // A lap without track statistics keeps a null entry, so this list stays in step with
                // the pulse list.
                if(obHrmSessionTrackStatistics != null){
                    obHrmSessionTrackStatistics.setCadence((Double.isNaN(lapCadence))? 0 : (float) lapCadence);
                }
                obHrmSessionTrackStatisticsList.add(obHrmSessionTrackStatistics);
                PulseStatisticsUtils pulseStatisticsUtils = new PulseStatisticsUtils(this.mBoxStore);
                // The pulse entry for each lap is added as returned, so its index matches the
                // track entry for the same lap.
                ObHrmSessionPulseStatistics obHrmSessionPulseStatistics = pulseStatisticsUtils.buildLapMaxMinAvgPulseData(
                        id,lapTimeList.get(i), lapTimeList.get(i+1));
                obHrmSessionPulseStatisticsList.add(obHrmSessionPulseStatistics);
            }
            ObHrmSessionTrackStatisticsRepository obHrmSessionTrackStatisticsRepository = new ObHrmSessionTrackStatisticsRepository(this.mBoxStore);
            // The whole-session statistics are read from storage by session id, not derived from
            // the laps computed above.
            ObHrmSessionTrackStatistics obHrmSessionTrackStatistics = obHrmSessionTrackStatisticsRepository.getObHrmSessionTrackStatDataById(id);
            this.mLoadSessionPulseDataView.returnLapTrackStatData(obHrmSessionTrackStatisticsList, obHrmSessionPulseStatisticsList, obHrmSessionTrackStatistics);
        }
    }
}
