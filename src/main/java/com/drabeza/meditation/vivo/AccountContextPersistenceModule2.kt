/*
 * Builds a UserPreferences for a Kodein no-argument binding from
 * provideAccountContextPersistenceModule's result.
 */
package com.drabeza.meditation.vivo

import app.subscription.UserPreferences
import com.drabeza.blockbuilder.persistence.provideAccountContextPersistenceModule
import org.kodein.di.bindings.NoArgSimpleBindingKodein

// Singleton factory that wraps the account context persistence module.
internal object AccountContextPersistenceModule2 : (NoArgSimpleBindingKodein<*>) -> UserPreferences {

    /**
     * The binding scope is never read, so each call asks the provider again.
     */
    override fun invoke(scope: NoArgSimpleBindingKodein<*>) = UserPreferences(provideAccountContextPersistenceModule())
}
