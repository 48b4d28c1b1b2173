package com.bravevan.appsol.techonologies.lastsurahs.Utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Static access to the app's settings, all kept in SharePref's "my_pref" file.
 */
public class SharedPrefManager {
    private static final String SURA_AYAT = "SuraAyat";
    private static final String SOUND = "SplashSound";
    private static final String FONT_SIZE = "FontSize";

    private static SharedPreferences prefs(Context context) {
        return new SharePref().getSharedPref(context);
    }

    /**
     * The last-read mark, "Sura#Ayat N"; callers split it on '#', so the default holds one too.
     */
    public static String getSuraAyat(Context context) {
        return prefs(context).getString(SURA_AYAT, "#");
    }

    public static void setSuraAyat(Context context, String suraAyat) {
        prefs(context).edit().putString(SURA_AYAT, suraAyat).apply();
    }

    public static boolean getBooleanPrefVal(Context context, String key) {
        return prefs(context).getBoolean(key, false);
    }

    public static void setBooleanPrefVal(Context context, String key, boolean value) {
        prefs(context).edit().putBoolean(key, value).apply();
    }

    public static boolean isSoundOn(Context context) {
        return prefs(context).getBoolean(SOUND, true);
    }

    public static void setSound(Context context, boolean on) {
        prefs(context).edit().putBoolean(SOUND, on).apply();
    }

    /**
     * The ayat text size in sp, one of FontActivity's sizes.
     */
    public static int getFontSize(Context context) {
        return prefs(context).getInt(FONT_SIZE, 20);
    }

    public static void setFontSize(Context context, int size) {
        prefs(context).edit().putInt(FONT_SIZE, size).apply();
    }
}
