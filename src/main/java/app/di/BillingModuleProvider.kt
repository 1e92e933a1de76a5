/*
 * Container factory that ignores its context and returns provideBillingModule(), the same call
 * AppComponentFactory uses.
 */
package app.di

import org.kodein.di.bindings.NoArgBindingKodein

import com.drabeza.blockbuilder.billing.provideBillingModule

object BillingModuleProvider : (NoArgBindingKodein<*>) -> Any {
    override fun invoke(provider: NoArgBindingKodein<*>): Any {
        return provideBillingModule()
    }
}
