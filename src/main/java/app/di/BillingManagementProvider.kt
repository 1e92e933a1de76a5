/*
 * Resolves GooglePlayBillingManagement via TT(GooglePlayBillingManagementProvider()) and wraps it
 * in a new PurchaseSubscriptionUseCase; the cast throws if the binding yields another type.
 */
package app.di

import org.kodein.di.TT
import org.kodein.di.bindings.NoArgBindingKodein

import com.drabeza.blockbuilder.billing.BillingModule
import app.meditation.usecases.PurchaseSubscriptionUseCase

object BillingManagementProvider : (NoArgBindingKodein<*>) -> Any {
    override fun invoke(provider: NoArgBindingKodein<*>): Any {
        return PurchaseSubscriptionUseCase(
            provider.dkodein.Instance(TT(GooglePlayBillingManagementProvider()), null) as BillingModule.GooglePlayBillingManagement
        )
    }
}
