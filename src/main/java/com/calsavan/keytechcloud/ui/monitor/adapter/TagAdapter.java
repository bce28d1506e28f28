/*
 * Holds tag items and a set of selected positions for a FlowLayout. Subclasses build each item's
 * view in createView. Every selection change is reported to the one registered listener through
 * notifyDataChanged, so setOnDataChangedListener must be called before any selection is set.
 */
package com.calsavan.keytechcloud.ui.monitor.adapter;

import android.view.View;

import com.calsavan.keytechcloud.widget.flowLayout.FlowLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public abstract class TagAdapter<T> {
    private List<T> items;

    private HashSet<Integer> selectedPositions = new HashSet<>();

    private OnDataChangedListener listener;

    /**
     * The array is copied into a new ArrayList, whereas the List constructor keeps the caller's
     * list itself.
     */
    public TagAdapter(T[] data) {
        items = new ArrayList<>(Arrays.asList(data));
    }

    public TagAdapter(List<T> data) {
        items = data;
    }

    public void setOnDataChangedListener(OnDataChangedListener listener) {
        this.listener = listener;
    }

    /**
     * The positions are collected into a set, so duplicates count once; for example, (2, 2, 5)
     * selects {2, 5}.
     */
    public void setSelectedPositions(int... poses) {
        Set<Integer> set = new HashSet<>();
        for (int pos : poses) {
            set.add(pos);
        }
        setSelectedPositions(set);
    }

    /**
     * Replaces the whole selection; a null set clears it, and the listener is notified either way.
     */
    public void setSelectedPositions(Set<Integer> poses) {
        selectedPositions.clear();
        if (poses != null) {
            selectedPositions.addAll(poses);
        }
        notifyDataChanged();
    }

    /**
     * Returns the live set, so changes made through it do not go through notifyDataChanged.
     */
    public HashSet<Integer> getSelectedPositions() {
        return selectedPositions;
    }

    public int getCount() {
        return items == null ? 0 : items.size();
    }

    public void notifyDataChanged() {
        listener.onDataChanged();
    }

    public T getItem(int position) {
        return items.get(position);
    }

    public abstract View createView(FlowLayout parent, int position, T item);

    public boolean isItemEnabled(int position, T item){
        return false;
    }

    public interface OnDataChangedListener {
        void onDataChanged();
    }
}
