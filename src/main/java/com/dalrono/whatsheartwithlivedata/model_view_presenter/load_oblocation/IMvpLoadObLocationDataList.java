/*
 * Contract for loading one session's location points by session id; the view gets pre and post
 * hooks around the load and the resulting list.
 */
package com.dalrono.whatsheartwithlivedata.model_view_presenter.load_oblocation;

import com.dalrono.whatsheartwithlivedata.object_box_classes.ObLocationData;

import java.util.List;

public class IMvpLoadObLocationDataList {

    public interface IMvpLoadObLocationDataListView {

        void preExecuteAction();

        void postExecuteAction();

        void returnObLocationDataList(List<ObLocationData> obLocationDataList);
    }

    public interface IMvpObLocationDataListAction {

        void loadObLocationDataList(long queriedSessionId);
    }
}
