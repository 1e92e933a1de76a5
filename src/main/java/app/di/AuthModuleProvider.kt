/*
 * Container factory that ignores its binding context and returns whatever provideAuthModule()
 * gives.
 */
package app.di

import org.kodein.di.bindings.NoArgBindingKodein

import com.drabeza.blockbuilder.auth.provideAuthModule

object AuthModuleProvider : (NoArgBindingKodein<*>) -> Any {
    override fun invoke(provider: NoArgBindingKodein<*>): Any {
        return provideAuthModule()
    }
}
