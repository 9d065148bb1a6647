/*
 * Stand-in for the launcher's Utilities (outside code that no package serves): only getPrefs,
 * the launcher's shared preferences.
 */
package com.android.launcher3;

import android.content.Context;
import android.content.SharedPreferences;

public final class Utilities {
    public static SharedPreferences getPrefs(Context context) {
        return context.getSharedPreferences("com.android.launcher3.prefs", Context.MODE_PRIVATE);
    }
}
