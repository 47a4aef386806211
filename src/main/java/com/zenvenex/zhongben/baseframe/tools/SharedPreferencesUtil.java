/*
 * Stores and reads values in the app's default SharedPreferences, keeping only two kinds: booleans
 * as booleans and everything else as strings. getData picks its getter from the type of the
 * default value, so a key must be read with a default of the same kind it was saved as.
 */
package com.zenvenex.zhongben.baseframe.tools;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * 本地缓存：保存在默认的 SharedPreferences 中
 */
public class SharedPreferencesUtil {

    public static void saveData(Context context, String key, Object data) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        if (data instanceof Boolean) {
            editor.putBoolean(key, (Boolean) data);
        } else {
            // Values that are not Boolean are stored as text, so an Integer 5 comes back from
            // getData as the string "5".
            editor.putString(key, data == null ? null : data.toString());
        }
        // apply updates memory at once and writes to disk in the background, so a read made right
        // afterwards sees the new value.
        editor.apply();
    }

    /**
     * 按默认值的类型读取
     */
    public static Object getData(Context context, String key, Object defValue) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        if (defValue instanceof Boolean) {
            return preferences.getBoolean(key, (Boolean) defValue);
        }
        // Any default that is not a Boolean must be a String or null, because it is cast to
        // String. Reading a key that was saved as a boolean through this path throws
        // ClassCastException.
        return preferences.getString(key, (String) defValue);
    }

    public static void removeData(Context context, String key) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().remove(key).apply();
    }
}
