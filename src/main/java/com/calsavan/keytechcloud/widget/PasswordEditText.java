/*
 * Password field with a tappable end icon that toggles between masked and plain text. The icon is
 * shown only while the field is focused and non-empty, driven by the focus and text callbacks. The
 * touch callback hit-tests the icon strip to switch the transformation and the icon together. The
 * view is its own focus and touch listener, so the public setters store outside listeners and this
 * class forwards to them after its own handling.
 */
package com.calsavan.keytechcloud.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import com.calsavan.keytechcloud.R;

public final class PasswordEditText extends RegexEditText
        implements TextWatcher, View.OnFocusChangeListener, View.OnTouchListener {
    private static final int passwordInputType = 0x80;
    private static final int visiblePasswordInputType = 0x90;

    /**
     * Both icons are wrapped and given their intrinsic size as bounds once, so they can be swapped
     * into the compound slot without re-measuring.
     */
    private final Drawable showIcon;
    private final Drawable hideIcon;
    /**
     * Always one of the two icons: hideIcon pairs with masked text and showIcon with plain text.
     * Its drawable visible flag records whether the icon is shown.
     */
    private Drawable currentIcon;
    private OnFocusChangeListener userFocusListener;
    private OnTouchListener userTouchListener;

    public PasswordEditText(Context context) {
        this(context, null);
    }

    public PasswordEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    @SuppressLint("ClickableViewAccessibility")
    public PasswordEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        hideIcon = DrawableCompat.wrap(ContextCompat.getDrawable(context, R.mipmap.ic_input_hide));
        hideIcon.setBounds(0, 0, hideIcon.getIntrinsicWidth(), hideIcon.getIntrinsicHeight());
        showIcon = DrawableCompat.wrap(ContextCompat.getDrawable(context, R.mipmap.ic_input_show));
        showIcon.setBounds(0, 0, showIcon.getIntrinsicWidth(), showIcon.getIntrinsicHeight());
        currentIcon = hideIcon;

        // Starts in the password type to match the initial hideIcon.
        applyInputType(passwordInputType);

        if (getInputRegex() == null) {
            // Applies a non-whitespace pattern only when getInputRegex returns null after the
            // superclass setup.
            setInputRegex("\\S+");
        }
        setDrawableVisible(false);
        // Registered through super because the overridden setters below only store outside
        // listeners.
        super.setOnTouchListener(this);
        super.setOnFocusChangeListener(this);
        super.addTextChangedListener(this);
    }

    /**
     * Toggle the visibility of the show password icon when it's available
     */
    private void setDrawableVisible(boolean visible) {
        // The drawable's visible flag is the state, so repeated calls with the same value skip
        // re-laying the compound drawables.
        if (currentIcon.isVisible() == visible) {
            return;
        }

        currentIcon.setVisible(visible, false);
        Drawable[] existingDrawables = getCompoundDrawables();
        setCompoundDrawablesRelative(existingDrawables[0], existingDrawables[1], visible ? currentIcon : null, existingDrawables[3]);
    }

    private void updateCompoundDrawables() {
        Drawable[] existingDrawables = getCompoundDrawables();
        setCompoundDrawablesRelative(existingDrawables[0], existingDrawables[1], currentIcon, existingDrawables[3]);
    }

    @Override
    public void setOnFocusChangeListener(OnFocusChangeListener f) {
        userFocusListener = f;
    }

    @Override
    public void setOnTouchListener(OnTouchListener t) {
        userTouchListener = t;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus && getText() != null) {
            setDrawableVisible(getText().length() > 0);
        } else {
            setDrawableVisible(false);
        }

        if (userFocusListener != null) {
            userFocusListener.onFocusChange(v, hasFocus);
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int x = (int)event.getX();

        // The hit area runs inward from the right padding edge by the icon's intrinsic width; e.g.
        // width 400, padding 16, icon 48 gives x > 336.
        if (currentIcon.isVisible() && x > getWidth() - getPaddingRight() - currentIcon.getIntrinsicWidth()) {
            // Every event in the icon strip is consumed, but only ACTION_UP toggles, so a tap
            // switches once and does not move the cursor.
            if (event.getAction() == MotionEvent.ACTION_UP) {
                if (currentIcon == hideIcon) {
                    currentIcon = showIcon;
                    setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    updateCompoundDrawables();
                } else if (currentIcon == showIcon) {
                    currentIcon = hideIcon;
                    setTransformationMethod(PasswordTransformationMethod.getInstance());
                    updateCompoundDrawables();
                }

                Editable text = getText();
                if (text != null) {
                    // Leaves the cursor after the last character once the text is re-rendered.
                    setSelection(text.toString().length());
                }
            }
            return true;
        } else if (userTouchListener != null && userTouchListener.onTouch(v, event)) {
            return true;
        }
        return false;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Unfocused edits, such as setText from code, leave the icon hidden until onFocusChange
        // runs.
        if (isFocused()) {
            setDrawableVisible(s.length() > 0);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }
}
