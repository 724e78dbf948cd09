// Stand-in for XDroidMvp's SharedPref: booleans kept in the app's SharedPreferences.
package cn.droidlover.xdroidmvp.cache;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPref {
    private final SharedPreferences preferences;

    private SharedPref(Context context) {
        preferences = context.getSharedPreferences("xdroid_sp", Context.MODE_PRIVATE);
    }

    public static SharedPref getInstance(Context context) {
        // A new wrapper each call; XDroidMvp's SharedPref returns one cached instance.
        return new SharedPref(context.getApplicationContext());
    }

    public boolean getBoolean(String key, boolean defValue) {
        return preferences.getBoolean(key, defValue);
    }

    public void putBoolean(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }
}
