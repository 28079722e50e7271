package com.vallavel.bkcell.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.vallavel.bkcell.Config;

/**
 * SharedPreferences 工具类
 *
 * Every value lives in the preferences file Config.PREFERENCE_NAME. The type of a stored value
 * follows the object given to put, and get reads with the type of its default.
 */
public class SPUtils {

    private static SharedPreferences getSP(Context context) {
        return context.getSharedPreferences(Config.PREFERENCE_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Stores a String, Integer, Long, Boolean or Float; any other object is stored as its
     * toString().
     */
    public static void put(Context context, String key, Object object) {
        SharedPreferences.Editor editor = getSP(context).edit();
        if (object instanceof String) {
            editor.putString(key, (String) object);
        } else if (object instanceof Integer) {
            editor.putInt(key, (Integer) object);
        } else if (object instanceof Long) {
            editor.putLong(key, (Long) object);
        } else if (object instanceof Boolean) {
            editor.putBoolean(key, (Boolean) object);
        } else if (object instanceof Float) {
            editor.putFloat(key, (Float) object);
        } else {
            editor.putString(key, object.toString());
        }
        editor.apply();
    }

    /**
     * Returns the stored value, or defaultObject when the key is absent. The caller casts the
     * result to the type of defaultObject. A default of another type returns null.
     */
    public static Object get(Context context, String key, Object defaultObject) {
        SharedPreferences sp = getSP(context);
        if (defaultObject instanceof String) {
            return sp.getString(key, (String) defaultObject);
        } else if (defaultObject instanceof Integer) {
            return sp.getInt(key, (Integer) defaultObject);
        } else if (defaultObject instanceof Long) {
            return sp.getLong(key, (Long) defaultObject);
        } else if (defaultObject instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defaultObject);
        } else if (defaultObject instanceof Float) {
            return sp.getFloat(key, (Float) defaultObject);
        }
        return null;
    }

    public static void remove(Context context, String key) {
        getSP(context).edit().remove(key).apply();
    }
}
