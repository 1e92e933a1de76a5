package com.drabeza.meditation.vivo

import android.content.Context
import y9.k_2

class SharedPreferencesProvider(private val application: AppApplication): (k_2) -> Any {

    override fun invoke(locator: k_2): Any {
        // Renaming this file leaves values saved under the old name unread.
        return application.getSharedPreferences("com.drabeza.meditation", Context.MODE_PRIVATE)
    }
}
