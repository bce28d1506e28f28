/*
 * Stand-in for MPAndroidChart 3.1.0 (not served by any registry here; a chart renderer that is not
 * rebuilt): a highlighted value; the app only passes null.
 */
package com.github.mikephil.charting.highlight;

public class Highlight {
}
