/*
 * Stand-in for MPAndroidChart 3.1.0 (not served by any registry here; a chart renderer that is not
 * rebuilt): a chart's description text.
 */
package com.github.mikephil.charting.components;

public class Description extends ComponentBase {
    public String text = "";
}
