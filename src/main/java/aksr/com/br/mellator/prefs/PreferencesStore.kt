package aksr.com.br.mellator.prefs

import android.content.Context
import android.content.SharedPreferences

class PreferencesStore(private val context: Context) {

    /**
     * Every caller shares the private "ID" file, so keys must not collide across features.
     */
    private fun getPrefs(): SharedPreferences =
        context.getSharedPreferences("ID", Context.MODE_PRIVATE)

    /**
     * A missing key reads as false; the getters below likewise fall back to 0 and "".
     */
    fun getBoolean2(key: String): Boolean = getPrefs().getBoolean(key, false)

    fun putBoolean2(key: String, value: Boolean)
    {
        val editor = getPrefs().edit()
        editor.putBoolean(key, value)
        editor.apply()
    }

    fun getInt2(key: String): Int = getPrefs().getInt(key, 0)

    fun putInt2(key: String, value: Int)
    {
        val editor = getPrefs().edit()
        editor.putInt(key, value)
        editor.apply()
    }

    fun getString2(key: String): String = getPrefs().getString(key, "")!!

    fun putString2(key: String, word: String)
    {
        val editor = getPrefs().edit()
        editor.putString(key, word)
        editor.apply()
    }
}
