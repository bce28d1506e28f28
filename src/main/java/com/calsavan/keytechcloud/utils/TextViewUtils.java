package com.calsavan.keytechcloud.utils;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

/**
 * Text with one part of it in another colour.
 */
public class TextViewUtils {

    /**
     * Colours the first place where part stands in whole; whole stays plain if part is not in it.
     */
    public SpannableStringBuilder setColor(String whole, String part, int color) {
        SpannableStringBuilder builder = new SpannableStringBuilder(whole);
        int start = part == null || part.isEmpty() ? -1 : whole.indexOf(part);
        if (start >= 0) {
            builder.setSpan(new ForegroundColorSpan(color), start, start + part.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return builder;
    }
}
