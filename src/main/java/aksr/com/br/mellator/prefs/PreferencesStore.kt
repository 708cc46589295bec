/*
 * Wraps one private SharedPreferences file named "ID" with typed getters and setters. Every call
 * reopens the file through the context. Reads fall back to false, 0 or "" when a key is absent,
 * and writes go through apply, so they are saved asynchronously.
 */
package aksr.com.br.mellator.prefs

import android.content.Context
import android.content.SharedPreferences

class PreferencesStore(private val context: Context) {

    private fun getPrefs(): SharedPreferences =
        context.getSharedPreferences("ID", Context.MODE_PRIVATE)

    fun getBoolean(key: String): Boolean = getPrefs().getBoolean(key, false)

    fun putBoolean(key: String, value: Boolean)
    {
        val editor = getPrefs().edit()
        editor.putBoolean(key, value)
        editor.apply()
    }

    fun getInt(key: String): Int = getPrefs().getInt(key, 0)

    fun putInt(key: String, value: Int)
    {
        val editor = getPrefs().edit()
        editor.putInt(key, value)
        editor.apply()
    }

    fun getString(key: String): String = getPrefs().getString(key, "")!!

    fun putString(key: String, word: String)
    {
        val editor = getPrefs().edit()
        editor.putString(key, word)
        editor.apply()
    }
}
