/*
 * Stores values in one private SharedPreferences file reached through the application context. put
 * picks a typed setter; lists go through Gson as JSON text and objects through Java serialization
 * as Base64 text, and both end in put. Readers return a default, an empty list or null when a key
 * is missing.
 */
package com.veldalio.so.basecomponent.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.veldalio.so.basecomponent.base.BaseApplication;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The app's one preference file: plain values, lists (as JSON) and Serializable objects.
 */
public class AppPreferences {
    private static AppPreferences instance;
    private final Gson gson = new Gson();

    private AppPreferences() {
    }

    public static synchronized AppPreferences getInstance() {
        if (instance == null) instance = new AppPreferences();
        return instance;
    }

    /**
     * The file of the running application (each test run of the screens has its own application).
     */
    private SharedPreferences prefs() {
        // Resolved on every call, so BaseApplication.onCreate must have run before first use.
        return BaseApplication.getContext().getSharedPreferences("app_preferences", Context.MODE_PRIVATE);
    }

    public Object get(String key, Object defaultValue) {
        // Returns whatever type was stored, so callers cast; a missing key gives defaultValue.
        Object value = prefs().getAll().get(key);
        return value == null ? defaultValue : value;
    }

    public void put(String key, Object value) {
        SharedPreferences.Editor editor = prefs().edit();
        // Only these four types keep their type. Anything else is stored through toString, so put
        // of 2.5d reads back as the String "2.5", and a null value removes the key.
        if (value instanceof Boolean) editor.putBoolean(key, (Boolean) value);
        else if (value instanceof Integer) editor.putInt(key, (Integer) value);
        else if (value instanceof Long) editor.putLong(key, (Long) value);
        else if (value instanceof Float) editor.putFloat(key, (Float) value);
        else editor.putString(key, value == null ? null : value.toString());
        editor.apply();
    }

    public void remove(String key) {
        prefs().edit().remove(key).apply();
    }

    public void putList(String key, List<?> list) {
        put(key, gson.toJson(list));
    }

    public <T> List<T> getList(String key, Class<T> type) {
        String json = prefs().getString(key, null);
        // The parameterized type makes Gson build elements of the given class; a missing key or a
        // stored JSON null yields a new empty list.
        List<T> list = json == null ? null : gson.<List<T>>fromJson(json, TypeToken.getParameterized(List.class, type).getType());
        return list == null ? new ArrayList<>() : list;
    }

    public void putObject(String key, Object object) {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            ObjectOutputStream out = new ObjectOutputStream(bytes);
            out.writeObject(object);
            out.close();
            // NO_WRAP keeps the text on one line and must match the flag getObject uses to decode
            // it.
            put(key, Base64.encodeToString(bytes.toByteArray(), Base64.NO_WRAP));
        } catch (Exception e) {
            throw new IllegalArgumentException("not serializable: " + key, e);
        }
    }

    public Object getObject(String key) {
        String data = prefs().getString(key, null);
        if (data == null) return null;
        try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(Base64.decode(data, Base64.NO_WRAP)))) {
            return in.readObject();
        } catch (Exception e) {
            // Corrupt text, or a class that cannot be deserialized, reads as absent, like a
            // missing key.
            return null;
        }
    }
}
