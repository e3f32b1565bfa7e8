/*
 * Groups the two interfaces that link a pulse-graph screen to its presenter. The action side asks
 * for one session's graph data or statistics by id. The view side receives start and finish hooks,
 * a list of session days, the graph container and the statistics record.
 */
package com.dalrono.whatsheartwithlivedata.model_view_presenter.load_session_pulse_data;

import com.dalrono.whatsheartwithlivedata.activities.pulse_speed_graphs_activity.pulse_graph_view_model.HrmSessionPulseGraphDataContainer;
import com.dalrono.whatsheartwithlivedata.object_box_classes.ObHrmSessionPulseStatistics;

import java.util.Date;
import java.util.List;

public class IMvpLoadSessionPulseData {

    public interface IMvpLoadSessionPulseDataView{

        public void preExecuteAction();
        public void returnSessionDateList(List<Date> datesList);
        public void postExecuteAction();

        public void returnSessionPulseDataList(HrmSessionPulseGraphDataContainer hrmSessionPulseGraphDataContainer);
        public void returnSessionPulseStatData(ObHrmSessionPulseStatistics obHrmSessionPulseStatistics);
    }

    public interface IMvpLoadSessionPulseDataAction{

        public void loadSessionPulseDataListById(long idOfSession);
        public void loadSessionPulseStatDataById(long idOfSession);
    }
}
