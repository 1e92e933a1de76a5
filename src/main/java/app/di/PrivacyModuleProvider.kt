/*
 * Container factory that ignores its context and returns providePrivacyModule().
 */
package app.di

import org.kodein.di.bindings.NoArgBindingKodein

import com.drabeza.blockbuilder.privacy.providePrivacyModule

object PrivacyModuleProvider : (NoArgBindingKodein<*>) -> Any {
    override fun invoke(provider: NoArgBindingKodein<*>): Any {
        return providePrivacyModule()
    }
}
