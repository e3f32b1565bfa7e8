package com.dalrono.whatsheartwithlivedata.activities.page_google_map_fragment;

import android.util.Log;

import io.objectbox.Box;
import io.objectbox.BoxStore;
import io.objectbox.query.Query;

import java.util.List;

/**
 * Класс для обновления параметров, которые будут хранится в БД между запусками приложения.
 * В частности, уровень увеличения карты и координаты центра карты.
 */
public class HrmGoogleMapCurrStateUtils {
    
    private Box<HrmGoogleMapCurrState> mSessionParamsBox;
    private Query<HrmGoogleMapCurrState> mSessionParamsQuery;
    
    public HrmGoogleMapCurrStateUtils ( BoxStore mBoxStore ) {
        this.mSessionParamsBox = mBoxStore.boxFor(HrmGoogleMapCurrState.class);
        // Built once with no conditions, so find() returns every stored state.
        this.mSessionParamsQuery = mSessionParamsBox.query().build();
    }
    
    public HrmGoogleMapCurrState restoreHrmGoogleMapCurrState() {
        HrmGoogleMapCurrState hrmGoogleMapCurrState = null;
        
        List<HrmGoogleMapCurrState> hrmGoogleMapCurrStateList;
        hrmGoogleMapCurrStateList = mSessionParamsQuery.find();
        // The store should hold at most one state. With more than one, all rows are removed and
        // null is returned, the same as with none, so callers start from defaults.
        if (hrmGoogleMapCurrStateList.size() > 1) {
            //недопустимо больше одной записи. Почистим хранилище
            mSessionParamsBox.removeAll();
        } else if (hrmGoogleMapCurrStateList.size() == 1) {
            hrmGoogleMapCurrState = hrmGoogleMapCurrStateList.get(0);
        }
        
        return hrmGoogleMapCurrState;
    }
    
    public void saveHrmGoogleMapCurrState ( HrmGoogleMapCurrState hrmGoogleMapCurrState ) {
        //перед сохранением на всякий случай проверим, не сохранено ли у нас в БД больше чем один
        //объект HrmGoogleMapCurrState. Если больше одного - то удалим все существующие и сохраним
        //текущий.
        if(mSessionParamsBox.count() > 1) {
            // put inserts when the object's id is 0 and overwrites the row with that id otherwise.
            mSessionParamsBox.removeAll();
        }
        mSessionParamsBox.put(hrmGoogleMapCurrState);
    
        Log.w("qqq", "31");
    }
}
