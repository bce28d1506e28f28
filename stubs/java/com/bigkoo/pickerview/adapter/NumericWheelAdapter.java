/*
 * Stand-in for Android-PickerView (not served by any registry here): a WheelView adapter over the
 * whole numbers from min to max.
 */
package com.bigkoo.pickerview.adapter;

import com.contrarywind.adapter.WheelAdapter;

public class NumericWheelAdapter implements WheelAdapter<Integer> {

    private final int min;
    private final int max;

    public NumericWheelAdapter(int min, int max) {
        this.min = min;
        this.max = max;
    }

    @Override
    public int getItemsCount() {
        return max - min + 1;
    }

    @Override
    public Integer getItem(int index) {
        return index >= 0 && index < getItemsCount() ? min + index : null;
    }

    @Override
    public int indexOf(Integer o) {
        return o == null ? -1 : o - min;
    }
}
