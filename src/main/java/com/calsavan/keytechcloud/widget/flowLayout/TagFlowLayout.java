/*
 * Builds one child per adapter item whenever the adapter reports a change, taking the selected
 * positions from the adapter. After that, the selection lives in this view's own set: taps toggle
 * it, and getSelectedList hands out a copy, so callers cannot change the set.
 */
package com.calsavan.keytechcloud.widget.flowLayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.calsavan.keytechcloud.ui.monitor.adapter.TagAdapter;

import java.util.HashSet;
import java.util.Set;

/**
 * A FlowLayout of tags made by a TagAdapter. A tap toggles the tag's selected state, then tells
 * the select listener and the tag click listener. The adapter's selected positions are applied
 * whenever its data changes.
 */
public class TagFlowLayout extends FlowLayout implements TagAdapter.OnDataChangedListener {
    private TagAdapter adapter;
    private final Set<Integer> selected = new HashSet<>();
    private OnTagClickListener tagClickListener;
    private OnSelectListener selectListener;

    public TagFlowLayout(Context context) {
        super(context);
    }

    public TagFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(TagAdapter adapter) {
        this.adapter = adapter;
        // adapter must not be null. The listener is registered first so later data changes rebuild
        // the tags, and then the tags are built once now.
        adapter.setOnDataChangedListener(this);
        onDataChanged();
    }

    public TagAdapter getAdapter() {
        return adapter;
    }

    public Set<Integer> getSelectedList() {
        return new HashSet<>(selected);
    }

    public void setOnTagClickListener(OnTagClickListener listener) {
        this.tagClickListener = listener;
    }

    public void setOnSelectListener(OnSelectListener listener) {
        this.selectListener = listener;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onDataChanged() {
        // Old tags and old selections are dropped, and the adapter's selected positions replace
        // any earlier taps.
        removeAllViews();
        selected.clear();
        selected.addAll(adapter.getSelectedPositions());
        for (int i = 0; i < adapter.getCount(); i++) {
            View tag = adapter.createView(this, i, adapter.getItem(i));
            tag.setSelected(selected.contains(i));
            // The loop index is copied into a final local so each click listener keeps its own
            // position.
            final int position = i;
            tag.setOnClickListener(v -> onTagClicked(v, position));
            addView(tag);
        }
    }

    private void onTagClicked(View tag, int position) {
        // Set.add returns false when the position is already selected, so a second tap removes it,
        // which makes each tap a toggle.
        boolean nowSelected = selected.add(position);
        if (!nowSelected) selected.remove(position);
        tag.setSelected(nowSelected);
        // The select listener gets a copy of the set after the toggle, and it runs before the tag
        // click listener.
        if (selectListener != null) selectListener.onSelected(getSelectedList(), nowSelected, position);
        if (tagClickListener != null) tagClickListener.onTagClick(tag, position, this);
    }

    public interface OnTagClickListener {
        boolean onTagClick(View view, int position, FlowLayout parent);
    }

    public interface OnSelectListener {
        void onSelected(Set<Integer> selectPosSet, boolean isSelected, int position);
    }
}
