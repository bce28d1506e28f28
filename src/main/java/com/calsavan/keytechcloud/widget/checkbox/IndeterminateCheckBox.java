package com.calsavan.keytechcloud.widget.checkbox;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatCheckBox;

import com.calsavan.keytechcloud.R;

/**
 * A check box with a third, indeterminate state (some but not all children checked). getState
 * gives true, false or null for indeterminate; a tap on an indeterminate box checks it. The
 * drawable state state_indeterminate lets its selector show the third state.
 */
public class IndeterminateCheckBox extends AppCompatCheckBox {
    private static final int[] STATE_INDETERMINATE = {R.attr.state_indeterminate};
    private boolean indeterminate;

    public IndeterminateCheckBox(Context context) {
        this(context, null);
    }

    public IndeterminateCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
        setButtonDrawable(R.drawable.selector_tree_check);
    }

    public Boolean getState() {
        return indeterminate ? null : isChecked();
    }

    public void setState(Boolean state) {
        setChecked(state != null && state);
        indeterminate = state == null;
        refreshDrawableState();
    }

    @Override
    public void toggle() {
        if (indeterminate) {
            setState(true);
        } else {
            super.toggle();
        }
    }

    @Override
    protected int[] onCreateDrawableState(int extraSpace) {
        int[] state = super.onCreateDrawableState(extraSpace + 1);
        if (indeterminate) mergeDrawableStates(state, STATE_INDETERMINATE);
        return state;
    }
}
