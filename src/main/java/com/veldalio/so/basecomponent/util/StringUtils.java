package com.veldalio.so.basecomponent.util;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonParser;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Text helpers for the network log: indented JSON and \\uXXXX escapes turned back into characters.
 */
public final class StringUtils {
    private static final Pattern UNICODE_ESCAPE = Pattern.compile("\\\\u([0-9a-fA-F]{4})");

    private StringUtils() {
    }

    /**
     * Returns the JSON indented; text that is not JSON comes back unchanged.
     */
    public static String formatJson(String json) {
        try {
            return new GsonBuilder().setPrettyPrinting().disableHtmlEscaping().create()
                    .toJson(new JsonParser().parse(json));
        } catch (RuntimeException e) {
            return json;
        }
    }

    public static String unescapeUnicode(String text) {
        if (text == null) {
            return null;
        }
        Matcher m = UNICODE_ESCAPE.matcher(text);
        StringBuffer sb = new StringBuffer();
        while (m.find()) {
            m.appendReplacement(sb, Matcher.quoteReplacement(String.valueOf((char) Integer.parseInt(m.group(1), 16))));
        }
        m.appendTail(sb);
        return sb.toString();
    }
}
