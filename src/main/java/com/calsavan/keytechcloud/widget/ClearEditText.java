/*
 * Adds a clear button to an editable text field: an icon at the right end, shown only while the
 * field has focus and holds text, that empties the field when tapped. The view registers itself
 * for its own touch, focus and text events through the superclass, and the overridden listener
 * setters keep the caller's listeners so the handlers can forward to them.
 */
package com.calsavan.keytechcloud.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import com.calsavan.keytechcloud.R;

import java.util.Objects;

/**
 * @title 带清除按钮的输入框
 */

public final class ClearEditText extends RegexEditText implements TextWatcher,
        View.OnFocusChangeListener, View.OnTouchListener {

    private Drawable clearIcon;

    // 用户自定义的FocusChange
    @Nullable
    private View.OnFocusChangeListener userFocusListener;

    // 用户自定义的TouchListener
    @Nullable
    private View.OnTouchListener userTouchListener;

    public ClearEditText(Context context) {
        this(context, null);
    }

    public ClearEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    @SuppressLint("ClickableViewAccessibility")
    public ClearEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // requireNonNull makes construction fail at once if the icon cannot be loaded; bounds are
        // set because setCompoundDrawables draws with the drawable's own bounds.
        clearIcon = DrawableCompat.wrap(Objects.requireNonNull(ContextCompat.getDrawable(context, R.mipmap.ic_login_clear)));
        clearIcon.setBounds(0, 0, clearIcon.getIntrinsicWidth(), clearIcon.getIntrinsicHeight());
        // A new drawable starts visible, so this call hides it and also clears any right-hand
        // compound drawable set from the layout.
        setDrawableVisible(false);
        super.setOnTouchListener(this);
        super.setOnFocusChangeListener(this);
        super.addTextChangedListener(this);
    }

    private void setDrawableVisible(boolean visible) {
        // 状态未发生改变,不执行setVisible方法.避免主动调用invalidate刷新View
        if (clearIcon.isVisible() == visible) {
            return;
        }

        clearIcon.setVisible(visible, false);

        Drawable[] compoundDrawables = getCompoundDrawables();

        // Only the right slot changes; the left, top and bottom drawables are passed back
        // unchanged.
        setCompoundDrawables(compoundDrawables[0], compoundDrawables[1],
                visible ? clearIcon : null, compoundDrawables[3]);
    }

    @Override
    public void setOnFocusChangeListener(View.OnFocusChangeListener listener) {
        // Stored instead of registered, so the view's own focus handling stays in place and calls
        // this listener after updating the icon.
        userFocusListener = listener;
    }

    @Override
    public void setOnTouchListener(View.OnTouchListener listener) {
        userTouchListener = listener;
    }

    @Override
    public void onFocusChange(View view, boolean b) {
        // 焦点变化时更新clearIcon的显示和隐藏状态.
        if (b && getText() != null) {
            setDrawableVisible(getText().length() > 0);
        } else {
            setDrawableVisible(false);
        }

        if (userFocusListener != null) {
            userFocusListener.onFocusChange(view, b);
        }
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        int eventX = (int) event.getX();
        // The hit area is the icon's width to the left of the right padding: width 400, padding 20
        // and an icon 48 px wide catch x above 332.
        if (clearIcon.isVisible() && eventX > getWidth() - getPaddingRight() - clearIcon.getIntrinsicWidth()) {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                // Clears only on release; setText("") then reaches onTextChanged, which hides the
                // icon while the field is focused.
                setText("");
            }
            // Every event in that area is consumed, so the caller's touch listener never sees
            // touches on the visible icon.
            return true;
        }

        if (userTouchListener != null) {
            return userTouchListener.onTouch(view, event);
        }

        return false;
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        // 输入文本时更新clearIcon的显示/隐藏状态.
        if (this.isFocused()) {
            setDrawableVisible(charSequence.length() > 0);
        }
    }

    @Override
    public void afterTextChanged(Editable editable) {

    }
}
