/*
 * Builds a UserNameUseCase from AppContextHolder's user preferences, declared as returning Any;
 * the named provider argument belongs to the constructor, not to invoke.
 */
package app.di

import org.kodein.di.bindings.NoArgBindingKodein

import app.meditation.usecases.UserNameUseCase
import app.core.AppContextHolder

object UserNameUseCaseBinding : (NoArgBindingKodein<*>) -> Any {
    override fun invoke(provider: NoArgBindingKodein<*>): Any =
        UserNameUseCase(provider = AppContextHolder.getUserPreferences())
}
