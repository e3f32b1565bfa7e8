/*
 * Shows one checkbox per session data item in a RecyclerView. A click writes the checkbox state
 * into its item, then collects all checked ids and passes them to the listener, which is the
 * context given to the constructor. setData keeps the caller's list by reference, so the caller
 * sees every change made here.
 */
package com.dalrono.whatsheartwithlivedata.activities.voice_alarm_settings_activity.list_view_with_checkboxes;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import com.dalrono.whatsheartwithlivedata.R;

import io.objectbox.BoxStore;

import java.util.ArrayList;
import java.util.List;

/**
 * Item list stays null until setData is called, and getItemCount reports 0 until then.
 */
public class SessionParamListAdapter extends RecyclerView.Adapter<SessionParamListAdapter.ViewHolder> {
    // данные из нашей БД
    private List<SessionParamItem> mSessionParamItemList;
    private Context mContext;
    private BoxStore mBoxStore;
    // Интерфейс для передачи данных обновления списка
    private IUpdateSelectedSessionParamListListener mIUpdateSelectedSessionParamListListener;

    public interface IUpdateSelectedSessionParamListListener {
        void updateSelectedSessionParamList(List<Integer> selectedSessionDataIdList);
    }

    public SessionParamListAdapter(Context context, BoxStore boxStore) {
        super();
        mContext = context;
        mBoxStore = boxStore;
        // The context must implement IUpdateSelectedSessionParamListListener, or this cast throws
        // ClassCastException.
        mIUpdateSelectedSessionParamListListener = (IUpdateSelectedSessionParamListListener) mContext;
    }

    // класс view holder с помощью которого мы получаем ссылку на каждый элемент отдельного пункта списка
    public class ViewHolder extends RecyclerView.ViewHolder {
        // наш пункт состоит только из чекбокса с названием параметра сессии
        public CheckBox ckbIsParamSelected;

        public ViewHolder(View v) {
            super(v);
            ckbIsParamSelected = (CheckBox) v.findViewById(R.id.ckbIsParamSelected);
            ckbIsParamSelected.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int position = getAdapterPosition();
                    // NO_POSITION is returned while the holder's item is being removed or laid
                    // out; returning here keeps -1 from being used as a list index.
                    if (position == RecyclerView.NO_POSITION) return;
                    mSessionParamItemList.get(position).setParamSelected(((CheckBox)view).isChecked());
                    // The whole list is scanned on each click, so the reported ids follow list
                    // order, not click order.
                    buildSelectedSessionParamList();
                }
            });
        }

        // Метод построения списка выделенных парамерметров сессии
        private void buildSelectedSessionParamList() {
            List<Integer> result = new ArrayList<>();

            for (SessionParamItem item : mSessionParamItemList) {
                if (item.isParamSelected()) {
                    result.add(item.getParamId());
                }
            }

            // Обновление данных
            mIUpdateSelectedSessionParamListListener.updateSelectedSessionParamList(result);
        }
    }

    @Override
    public int getItemCount() {
        return mSessionParamItemList == null? 0 : mSessionParamItemList.size();
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int i) {
        if (mSessionParamItemList == null || mSessionParamItemList.size() == 0) return;

        SessionParamItem sessionParamItem = mSessionParamItemList.get(i);

        if (sessionParamItem == null) return;

        // setChecked during binding reports no change, because the holder listens only for clicks.
        viewHolder.ckbIsParamSelected.setChecked(sessionParamItem.isParamSelected());
        viewHolder.ckbIsParamSelected.setText(sessionParamItem.getParamLabel());
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.activity_list_view_with_checkbox_item, viewGroup, false);
        return new ViewHolder(v);
    }

    public void setData(List<SessionParamItem> sessionParamItemList) {
        mSessionParamItemList = sessionParamItemList;
        // Redraws every row, since no per-item change is tracked.
        notifyDataSetChanged();
    }
}
