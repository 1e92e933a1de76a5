/*
 * Resolves the BillingModule through BillingModuleRef and returns only its googlePlay member, not
 * the module itself.
 */
package app.di

import org.kodein.di.TT
import org.kodein.di.bindings.NoArgBindingKodein

import com.drabeza.blockbuilder.billing.BillingModule

object GooglePlayProvider : (NoArgBindingKodein<*>) -> Any {
    override fun invoke(provider: NoArgBindingKodein<*>): Any {
        return (provider.dkodein.Instance(TT(BillingModuleRef()), null) as BillingModule).googlePlay
    }
}
