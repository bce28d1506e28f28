/*
 * Stand-in for MPAndroidChart 3.1.0 (not served by any registry here; a chart renderer that is not
 * rebuilt): the data sets of a chart and how their values are labelled, kept as given.
 */
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.formatter.ValueFormatter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public abstract class ChartData<T> {
    protected List<T> mDataSets;
    protected float mValueTextSize = 10f;
    protected boolean mDrawValues = true;
    protected ValueFormatter mValueFormatter;

    @SafeVarargs
    public ChartData(T... dataSets) {
        mDataSets = new ArrayList<>(Arrays.asList(dataSets));
    }

    public int getDataSetCount() {
        return mDataSets.size();
    }

    /** Entries are read from the kept lists, so there is nothing to recalculate here. */
    public void notifyDataChanged() {
    }

    public void setValueTextSize(float size) {
        mValueTextSize = size;
    }

    public void setDrawValues(boolean enabled) {
        mDrawValues = enabled;
    }

    public void setValueFormatter(ValueFormatter formatter) {
        mValueFormatter = formatter;
    }
}
