/*
 * Contract for loading sessions in a time range: the action takes start and stop times, and the
 * view gets pre and post hooks and the resulting list.
 */
package com.dalrono.whatsheartwithlivedata.model_view_presenter.load_ob_hrm_lession_list;

import com.dalrono.whatsheartwithlivedata.object_box_classes.ObHrmSession;

import java.util.List;

public class IMvpLoadObHrmSessionList {

    public interface IMvpLoadObHrmSessionListView {

        void preExecuteAction();

        void postExecuteAction();

        void returnObHrmSessionList(List<ObHrmSession> obHrmSessionList);
    }

    public interface IMvpLoadObHrmSessionListAction {

        void loadSessionList(long queriedStartTime, long queriedStopTime);
    }
}
