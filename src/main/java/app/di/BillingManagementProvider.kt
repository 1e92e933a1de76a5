package app.di

import com.drabeza.blockbuilder.billing.BillingModule
import app.meditation.usecases.PurchaseSubscriptionUseCase

object BillingManagementProvider : (y9.h_2) -> Any {
    override fun invoke(provider: y9.h_2): Any {
        // The lookup key comes from GooglePlayBillingManagementProvider's a(), and the result is
        // cast to GooglePlayBillingManagement.
        return PurchaseSubscriptionUseCase(
            provider.a().b(v9.K_2.a(GooglePlayBillingManagementProvider().a()), null) as BillingModule.GooglePlayBillingManagement
        )
    }
}
