/*
 * Wraps the private "my_pref" SharedPreferences file: getInstance creates a new wrapper, opens the
 * file and keeps an editor, and setValue writes strings through that editor, saved asynchronously
 * by apply.
 */
package com.bravevan.appsol.techonologies.lastsurahs.Utils

import android.content.Context
import android.content.SharedPreferences

class SharePref() {

    private var sharedEditor: SharedPreferences.Editor? = null
    private var sharedPreferences: SharedPreferences? = null
    private var context: Context? = null

    fun getSharedPref(mContext: Context): SharedPreferences {
        return mContext.getSharedPreferences("my_pref", Context.MODE_PRIVATE)
    }

    fun setValue(key: String, value: String) {
        // Needs the editor set by getInstance; on an instance made with the bare constructor, the
        // !! throws NullPointerException.
        sharedEditor!!.putString(key, value).apply()
    }

    companion object {
        /**
         * Binds a SharePref to the given context's "my_pref" file.
         */
        fun getInstance(context: Context): SharePref {
            return SharePref().apply {
                this.context = context
                sharedPreferences = getSharedPref(context)
                sharedEditor = sharedPreferences!!.edit()
            }
        }
    }
}
