package com.bravevan.appsol.techonologies.lastsurahs.Utils

import android.content.Context
import android.content.SharedPreferences

class preferencesUtils() {

    private var sharedEditor: SharedPreferences.Editor? = null
    private var sharedPreferences: SharedPreferences? = null
    private var context: Context? = null

    /**
     * Every caller shares the one "my_pref" file; MODE_PRIVATE keeps other apps from reading it.
     */
    fun getSharedPref(mContext: Context): SharedPreferences {
        return mContext.getSharedPreferences("my_pref", Context.MODE_PRIVATE)
    }
}
