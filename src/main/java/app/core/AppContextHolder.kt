package app.core

import android.content.Context
import app.subscription.UserPreferences
import com.drabeza.blockbuilder.core.injection.provideContext
import com.drabeza.blockbuilder.persistence.provideAccountContextPersistenceModule

/**
 * Reaches the application Context and the user's preferences outside the container, from the
 * BlockBuilder dependency pool that the Application fills at start.
 */
object AppContextHolder {

    @JvmStatic
    fun getContext(): Context = provideContext()

    @JvmStatic
    fun getUserPreferences(): UserPreferences = UserPreferences(provideAccountContextPersistenceModule())
}
