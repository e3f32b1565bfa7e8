/*
 * Loads everything kept for one recorded session and hands it to a view. The constructor builds
 * three repositories over one shared BoxStore, and loadTotalInfoForOneSessionById runs three
 * lookups with the same id, then passes all three results to the view in a single callback. The
 * work is synchronous: the view is called on whatever thread called the presenter, before the
 * method returns.
 */
package com.dalrono.whatsheartwithlivedata.model_view_presenter.load_total_info_for_one_session;

import com.dalrono.whatsheartwithlivedata.object_box_classes.ObHrmSession;
import com.dalrono.whatsheartwithlivedata.object_box_classes.ObHrmSessionPulseStatistics;
import com.dalrono.whatsheartwithlivedata.object_box_classes.ObHrmSessionPulseStatisticsRepository;
import com.dalrono.whatsheartwithlivedata.object_box_classes.ObHrmSessionRepository;
import com.dalrono.whatsheartwithlivedata.object_box_classes.ObHrmSessionTrackStatistics;
import com.dalrono.whatsheartwithlivedata.object_box_classes.ObHrmSessionTrackStatisticsRepository;

import io.objectbox.BoxStore;

public class IMvpLoadTotalInfoForOneSessionPresenter implements
        IMvpLoadTotalInfoForOneSession.IMvpLoadTotalInfoForOneSessionAction {


    private IMvpLoadTotalInfoForOneSession.IMvpLoadTotalInfoForOneSessionView mLoadTotalInfoForOneSessionView;
    private BoxStore mBoxStore;
    private ObHrmSessionRepository mObHrmSessionRepository;
    private ObHrmSessionPulseStatisticsRepository mObHrmSessionPulseStatisticsRepository;
    private ObHrmSessionTrackStatisticsRepository mObHrmSessionTrackStatisticsRepository;

    /**
     * Each repository wraps the same store passed here, so all three lookups read the same
     * database; the view must be given before any load, since the load calls it directly.
     */
    public IMvpLoadTotalInfoForOneSessionPresenter(BoxStore boxStore,
                                                   IMvpLoadTotalInfoForOneSession.IMvpLoadTotalInfoForOneSessionView view) {
        mBoxStore = boxStore;
        mLoadTotalInfoForOneSessionView = view;
        mObHrmSessionRepository = new ObHrmSessionRepository(mBoxStore);
        mObHrmSessionPulseStatisticsRepository = new ObHrmSessionPulseStatisticsRepository(mBoxStore);
        mObHrmSessionTrackStatisticsRepository = new ObHrmSessionTrackStatisticsRepository(mBoxStore);
    }


    @Override
    public void loadTotalInfoForOneSessionById(long sessionId) {
        // All three lookups take the session id as their key, so the statistics are tied to the
        // session only by sharing that id; the results go to the view as returned, with no check
        // that they exist.
        ObHrmSession session = mObHrmSessionRepository.getSessionById(sessionId);
        ObHrmSessionPulseStatistics sessionPulseStatistics =
                mObHrmSessionPulseStatisticsRepository.getObHrmSessionPulseStatDataById(sessionId);
        ObHrmSessionTrackStatistics sessionTrackStatistics =
                mObHrmSessionTrackStatisticsRepository.getObHrmSessionTrackStatDataById(sessionId);
        mLoadTotalInfoForOneSessionView.returnLoadTotalInfoForOneSession(
                session, sessionPulseStatistics ,sessionTrackStatistics);
    }

}
