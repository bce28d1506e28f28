package com.calsavan.keytechcloud.widget;

import android.content.Context;
import android.text.InputFilter;
import android.text.InputType;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * Text field that takes only input matching its regular expression (when one is set).
 */
public class RegexEditText extends AppCompatEditText {
    private String inputRegex;

    public RegexEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setFilters(new InputFilter[]{(source, start, end, dest, dstart, dend) -> {
            if (inputRegex == null || start == end) {
                return null;
            }
            // Typed or pasted text that does not match is refused as a whole.
            return source.subSequence(start, end).toString().matches(inputRegex) ? null : "";
        }});
    }

    public String getInputRegex() {
        return inputRegex;
    }

    public void setInputRegex(String regex) {
        inputRegex = regex;
    }

    /**
     * Makes this a text field of the given variation (such as a password).
     */
    protected void applyInputType(int variation) {
        setInputType(InputType.TYPE_CLASS_TEXT | variation);
    }
}
