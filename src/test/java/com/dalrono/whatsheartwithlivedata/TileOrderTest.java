/*
 * Drives the tile-order screen from the program's start. It lays out the list, clicks the first
 * row's checkbox and the second row's large switch, and reports drags to the adapter. It then
 * pauses the screen and reads the stored items back to check their order, flags and positions.
 */
package com.dalrono.whatsheartwithlivedata;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import androidx.test.platform.app.InstrumentationRegistry;

import com.dalrono.whatsheartwithlivedata.activities.sport_data_type_list_activity.SessionDataDragDropActivity;
import com.dalrono.whatsheartwithlivedata.activities.sport_data_type_list_activity.SportDataTypeListRecyclerViewAdapter;
import com.dalrono.whatsheartwithlivedata.object_box_classes.ObSessionDataItem;
import com.dalrono.whatsheartwithlivedata.object_box_classes.ObSessionDataRepository;
import com.dalrono.whatsheartwithlivedata.utils.HrmStartActivitiesUtils;

import org.junit.Test;

import java.util.List;

import static com.dalrono.whatsheartwithlivedata.ScreenSteps.*;
import static org.junit.Assert.*;

public class TileOrderTest extends AppTest {

    @Test
    public void chosenLargeAndMovedTilesAreStoredInTheirNewOrder() {
        Activity main = AppStart.launch();
        new HrmStartActivitiesUtils(main).startSportDataDragDropActivity();
        SessionDataDragDropActivity screen = follow(main);
        idle();
        RecyclerView rows = screen.findViewById(R.id.rvSessionDataTypeList);
        // The list is measured and laid out by hand at 1080x8000 so RecyclerView binds view
        // holders for the first rows; findViewHolderForAdapterPosition gives null for a row that
        // has not been laid out.
        rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 1080, 8000);
        ObSessionDataRepository repo = new ObSessionDataRepository(store());
        List<ObSessionDataItem> before = repo.getSessionDataItemList();
        // The list shows every stored item, so an index into before matches an adapter position.
        assertEquals(before.size(), rows.getAdapter().getItemCount());

        rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.checkBoxSelectedItem).performClick();
        rows.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.switchLargeItem).performClick();
        SportDataTypeListRecyclerViewAdapter adapter = (SportDataTypeListRecyclerViewAdapter) rows.getAdapter();
        adapter.onItemMove(2, 0);   // as the touch helper reports a drag of the third row to the top
        adapter.onItemMove(0, 99);  // a move past the end is ignored
        // The test expects pausing to write the list back, so the repository is read only after
        // this call.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(screen);

        List<ObSessionDataItem> after = repo.getSessionDataItemList();
        // Dragging index 2 to 0 turns the old order [0, 1, 2] into [2, 0, 1]; the move to 99
        // leaves that unchanged.
        assertEquals(before.get(2).getItemUniqueID(), after.get(0).getItemUniqueID());
        assertEquals(before.get(0).getItemUniqueID(), after.get(1).getItemUniqueID());
        assertEquals(before.get(1).getItemUniqueID(), after.get(2).getItemUniqueID());
        // Flags travel with their items. The item clicked at row 0 now sits at 1 and is expected
        // unselected. The one switched at row 1 sits at 2 and is large.
        assertFalse(after.get(1).isSelected());
        assertTrue(after.get(2).isItemLarge());
        assertTrue(after.get(0).isSelected());
        assertFalse(after.get(0).isItemLarge());
        // Stored positions are 1-based and follow the new order: 1, 2, 3 and so on.
        for (int i = 0; i < after.size(); i++) assertEquals(i + 1, after.get(i).getItemPosition());
    }
}
