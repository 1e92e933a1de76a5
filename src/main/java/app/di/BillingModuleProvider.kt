package app.di

import com.drabeza.blockbuilder.billing.provideBillingModule

object BillingModuleProvider : (y9.h_2) -> Any {
    override fun invoke(provider: y9.h_2): Any {
        // Ignores the provider argument and returns provideBillingModule() directly.
        return provideBillingModule()
    }
}
