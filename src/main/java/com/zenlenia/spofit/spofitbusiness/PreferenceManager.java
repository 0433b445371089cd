package com.zenlenia.spofit.spofitbusiness;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * One preferences file for the whole app; the signed-in employee is kept there under "empKey"
 * and the ground under "officeKey".
 */
public class PreferenceManager {
    public static final String PREFS_NAME = "spofitbusiness";

    public static SharedPreferences getSharedPreferences(Context context, int mode) {
        return context.getSharedPreferences(PREFS_NAME, mode);
    }
}
