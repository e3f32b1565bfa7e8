package com.dalrono.whatsheartwithlivedata.activities.sport_data_type_list_activity;

import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;

import com.dalrono.whatsheartwithlivedata.R;
import com.dalrono.whatsheartwithlivedata.object_box_classes.ObSessionDataItem;

import java.util.List;

/**
 * Screen for the session data tiles: each row is shown or hidden (checkbox), made large (switch)
 * and dragged to a new place. The view model loads the list on resume and saves it on pause.
 */
public class SessionDataDragDropActivity extends AppCompatActivity implements OnStartDragListener {

    private SessionDataTypeListViewModel mSessionDataTypeListViewModel;
    private SportDataTypeListRecyclerViewAdapter mAdapter;
    private ItemTouchHelper mItemTouchHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_session_data_drag_drop);

        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.rvSessionDataTypeList);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        mAdapter = new SportDataTypeListRecyclerViewAdapter(this, this);
        recyclerView.setAdapter(mAdapter);

        // Drags come from a long press on a row or from a touch on the row's handle (onStartDrag).
        mItemTouchHelper = new ItemTouchHelper(new EditItemTouchHelperCallback(mAdapter));
        mItemTouchHelper.attachToRecyclerView(recyclerView);

        mSessionDataTypeListViewModel = ViewModelProviders.of(this).get(SessionDataTypeListViewModel.class);
        // The view model refreshes the stored list on create, loads it on resume and saves it on
        // pause.
        getLifecycle().addObserver(mSessionDataTypeListViewModel);

        mSessionDataTypeListViewModel.getSportDataItemListLiveData().observe(this, new Observer<List<ObSessionDataItem>>() {
            @Override
            public void onChanged(@Nullable List<ObSessionDataItem> obSessionDataItemList) {
                // The adapter and the view model share the same list object, so drags, which the
                // adapter applies to the list in place, are saved on pause too.
                mAdapter.setData(obSessionDataItemList);
                mSessionDataTypeListViewModel.setObSessionDataItemList(obSessionDataItemList);
            }
        });
    }

    @Override
    public void onStartDrag(RecyclerView.ViewHolder viewHolder) {
        mItemTouchHelper.startDrag(viewHolder);
    }

    @Override
    public void onStopDrag(List<ObSessionDataItem> sessionDataItemList) {
        mSessionDataTypeListViewModel.setObSessionDataItemList(sessionDataItemList);
    }
}
