/*
 * Declares the two sides of one load: the action interface takes a session id, and the view
 * interface receives the session with its pulse and track statistics in one callback, with hooks
 * that can bracket the work before and after it.
 */
package com.dalrono.whatsheartwithlivedata.model_view_presenter.load_total_info_for_one_session;

import com.dalrono.whatsheartwithlivedata.object_box_classes.ObHrmSession;
import com.dalrono.whatsheartwithlivedata.object_box_classes.ObHrmSessionPulseStatistics;
import com.dalrono.whatsheartwithlivedata.object_box_classes.ObHrmSessionTrackStatistics;

public class IMvpLoadTotalInfoForOneSession {
    public interface IMvpLoadTotalInfoForOneSessionView {

        void preExecuteAction();

        void postExecuteAction();

        void returnLoadTotalInfoForOneSession(ObHrmSession session,
                                              ObHrmSessionPulseStatistics sessionPulseStat,
                                              ObHrmSessionTrackStatistics sessionTrackStat);
    }

    public interface IMvpLoadTotalInfoForOneSessionAction {
        void loadTotalInfoForOneSessionById(long sessionId);
    }
}
