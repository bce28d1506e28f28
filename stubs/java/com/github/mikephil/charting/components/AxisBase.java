/*
 * Stand-in for MPAndroidChart 3.1.0 (not served by any registry here; a chart renderer that is not
 * rebuilt): axis settings, kept as given.
 */
package com.github.mikephil.charting.components;

import com.github.mikephil.charting.formatter.ValueFormatter;

public abstract class AxisBase extends ComponentBase {
    protected int mLabelCount = 6;
    protected boolean mForceLabels;
    protected boolean mDrawGridLines = true;
    protected boolean mDrawAxisLine = true;
    protected int mGridColor = 0xFFA0A0A0;
    protected int mAxisLineColor = 0xFFA0A0A0;
    protected float mAxisMinimum;
    protected float mAxisMaximum;
    protected ValueFormatter mValueFormatter;

    public void setLabelCount(int count, boolean force) {
        // There are no bounds here. MPAndroidChart limits the count to between 2 and 25.
        mLabelCount = count;
        mForceLabels = force;
    }

    public void setDrawGridLines(boolean enabled) {
        mDrawGridLines = enabled;
    }

    public void setDrawAxisLine(boolean enabled) {
        mDrawAxisLine = enabled;
    }

    public void setGridColor(int color) {
        mGridColor = color;
    }

    public void setAxisLineColor(int color) {
        mAxisLineColor = color;
    }

    public void setAxisMinimum(float min) {
        mAxisMinimum = min;
    }

    public float getAxisMinimum() {
        return mAxisMinimum;
    }

    public void setAxisMaximum(float max) {
        mAxisMaximum = max;
    }

    public void setValueFormatter(ValueFormatter formatter) {
        mValueFormatter = formatter;
    }
}
