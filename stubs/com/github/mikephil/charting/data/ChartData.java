// Stand-in for MPAndroidChart (not served here): keeps what the app sets, draws nothing.
package com.github.mikephil.charting.data;

import android.graphics.Typeface;

import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps data sets and their x/y bounds, recomputed on each change.
 */
public abstract class ChartData<T extends IDataSet> {

    private final List<T> mDataSets;
    private float mYMin, mYMax, mXMin, mXMax;
    private boolean mHasEntries;
    private IValueFormatter mValueFormatter;
    private int mValueTextColor;
    private float mValueTextSize;
    private Typeface mValueTypeface;

    protected ChartData(List<T> dataSets) {
        // Copies the list, unlike the library, which keeps the caller's; this lets addDataSet grow
        // an immutable list such as PieData's.
        mDataSets = dataSets != null ? new ArrayList<T>(dataSets) : new ArrayList<T>();
        notifyDataChanged();
    }

    // Out of range gives null.
    public T getDataSetByIndex(int index) {
        return index >= 0 && index < mDataSets.size() ? mDataSets.get(index) : null;
    }

    public int getDataSetCount() {
        return mDataSets.size();
    }

    public void addDataSet(T dataSet) {
        if (dataSet == null) {
            return;
        }
        mDataSets.add(dataSet);
        notifyDataChanged();
    }

    public void addEntry(Entry entry, int dataSetIndex) {
        T set = getDataSetByIndex(dataSetIndex);
        if (set == null || entry == null) {
            return;
        }
        set.addEntry(entry);
        include(entry);
    }

    public int getEntryCount() {
        int count = 0;
        for (T set : mDataSets) {
            count += set.getEntryCount();
        }
        return count;
    }

    // Empties every data set; the sets themselves stay.
    public void clearValues() {
        for (T set : mDataSets) {
            set.clear();
        }
        notifyDataChanged();
    }

    public void notifyDataChanged() {
        // With no entries all bounds stay 0, whereas the library leaves them at ±Float.MAX_VALUE.
        mHasEntries = false;
        mYMin = mYMax = mXMin = mXMax = 0f;
        for (T set : mDataSets) {
            for (int i = 0; i < set.getEntryCount(); i++) {
                include(set.getEntryForIndex(i));
            }
        }
    }

    private void include(Entry e) {
        if (!mHasEntries) {
            mYMin = mYMax = e.getY();
            mXMin = mXMax = e.getX();
            mHasEntries = true;
            return;
        }
        mYMin = Math.min(mYMin, e.getY());
        mYMax = Math.max(mYMax, e.getY());
        mXMin = Math.min(mXMin, e.getX());
        mXMax = Math.max(mXMax, e.getX());
    }

    public float getYMin() {
        return mYMin;
    }

    public float getYMax() {
        return mYMax;
    }

    public float getXMin() {
        return mXMin;
    }

    public float getXMax() {
        return mXMax;
    }

    public void setValueFormatter(IValueFormatter formatter) {
        mValueFormatter = formatter;
    }

    public void setValueTextColor(int color) {
        mValueTextColor = color;
    }

    public void setValueTextSize(float size) {
        mValueTextSize = size;
    }

    public void setValueTypeface(Typeface typeface) {
        mValueTypeface = typeface;
    }
}
