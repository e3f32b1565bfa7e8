/*
 * Binds a list of BleDevicesData to RecyclerView rows using the same row layout as the ListView
 * adapter, with paired devices shown in blue and the rest in dark gray. Each row's click hands the
 * device at that row's current position to an optional listener. setData swaps the whole list and
 * redraws all rows.
 */
package com.dalrono.whatsheartwithlivedata.activities.hrm_ble_device_searching_new.tmp;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalrono.whatsheartwithlivedata.R;

import java.util.List;

public class BleDeviceScanActivityRecyclerViewAdapter extends RecyclerView.Adapter<BleDeviceScanActivityRecyclerViewAdapter.ViewHolder> {

    private List<BleDevicesData> mBleDevicesDataList;
    private OnListFragmentInteractionListener mListener;

    public BleDeviceScanActivityRecyclerViewAdapter(List<BleDevicesData> bleDevicesDataList, OnListFragmentInteractionListener listener) {
        mBleDevicesDataList = bleDevicesDataList;
        mListener = listener;
        // No RecyclerView observes the adapter yet during construction, so this refresh only
        // matters if the adapter is already attached elsewhere.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return mBleDevicesDataList.size();
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        holder.tvDeviceName.setText(mBleDevicesDataList.get(position).getDeviceName());
        holder.tvDeviceAddress.setText(mBleDevicesDataList.get(position).getDeviceAddress());
        // String.valueOf keeps setText from reading the int as a string resource id.
        holder.tvDeviceClassID.setText(String.valueOf(mBleDevicesDataList.get(position).getDeviceClassID()));
        holder.tvDeviceClassName.setText(mBleDevicesDataList.get(position).getDeviceClassName());
        if (mBleDevicesDataList.get(position).isPairedDevice()) {
            holder.tvDeviceName.setTextColor(Color.BLUE);
            holder.tvDeviceAddress.setTextColor(Color.BLUE);
            holder.tvUnpairedDevice.setTextColor(Color.BLUE);
        } else {
            holder.tvDeviceName.setTextColor(Color.DKGRAY);
            holder.tvDeviceAddress.setTextColor(Color.DKGRAY);
            holder.tvUnpairedDevice.setTextColor(Color.DKGRAY);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The parent is passed so the row gets the parent's layout params, while attachToRoot is
        // false because RecyclerView adds the row itself.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.bluetooth_devices_searching_row_view_layout, parent, false);
        return new ViewHolder(view);
    }

    /**
     * Swaps in the list and refreshes all rows, including when the item count changes.
     */
    public void setData(List<BleDevicesData> bleDevicesDataList) {
        mBleDevicesDataList = bleDevicesDataList;
        notifyDataSetChanged();

    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        View mView;
        TextView tvDeviceName;
        TextView tvDeviceAddress;
        TextView tvDeviceClassID;
        TextView tvDeviceClassName;
        TextView tvUnpairedDevice;

        public ViewHolder(View itemView) {
            super(itemView);
            mView = itemView;
            tvDeviceAddress = (TextView) itemView.findViewById(R.id.tvDeviceAddress);
            tvDeviceName = (TextView) itemView.findViewById(R.id.tvDeviceName);
            tvDeviceClassID = (TextView) itemView.findViewById(R.id.tvDeviceClassID);
            tvDeviceClassName = (TextView) itemView.findViewById(R.id.tvDeviceClassName);
            tvUnpairedDevice = (TextView) itemView.findViewById(R.id.tvUnpairedDevice);
            // The listener is set once per holder; the position is read at click time because the
            // holder is reused for different rows.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View view) {
                    // With no listener, clicks are ignored.
                    if (null != mListener) {
                        // Report the clicked device to the listener
                        mListener.onListFragmentInteraction(mBleDevicesDataList.get(getLayoutPosition()));
                        }
                }
            });
        }
    }

    /**
     * Implemented by whoever needs to react to the device picked from the list.
     */
    public interface OnListFragmentInteractionListener {
        void onListFragmentInteraction(BleDevicesData bleDevicesData);
    }
}
