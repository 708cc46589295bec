package aksr.com.br.mellator.settings

import aksr.com.br.mellator.prefs.PreferencesStore
import android.content.Context

class CountryStore(private val context: Context) {
    /**
     * Created before init runs, because property initializers and init blocks execute in
     * declaration order.
     */
    private val preferences: PreferencesStore = PreferencesStore(this.context)

    init {
        // Neither the assets nor the stored country are used here
        context.assets
        preferences.getString("country")
    }
}
