/*
 * Stand-in for MPAndroidChart 3.1.0 (not served by any registry here; a chart renderer that is not
 * rebuilt): turns a value into its label.
 */
package com.github.mikephil.charting.formatter;

public abstract class ValueFormatter {

    public String getFormattedValue(float value) {
        return String.valueOf(value);
    }
}
