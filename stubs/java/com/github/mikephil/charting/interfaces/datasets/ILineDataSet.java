/*
 * Stand-in for MPAndroidChart 3.1.0 (not served by any registry here; a chart renderer that is not
 * rebuilt): a line's data set.
 */
package com.github.mikephil.charting.interfaces.datasets;

public interface ILineDataSet {
}
