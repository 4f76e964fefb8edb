/*
 * Opens one private preferences file lazily on the first call and caches it in a static field.
 * getEditor returns a new editor on that same file each time it is called.
 */
package com.bravotix.mahashi.Config;

import android.content.Context;
import android.content.SharedPreferences;

public class AppPrefs {
    private static SharedPreferences prefs;

    public static SharedPreferences getPrefs(Context c) {
        if (prefs == null) {
            prefs = c.getSharedPreferences(
                    "mahashi_file1", Context.MODE_PRIVATE);
        }
        return prefs;
    }

    public static SharedPreferences.Editor getEditor(Context c) {
        return getPrefs(c).edit();
    }
}
