package app.di

import com.drabeza.blockbuilder.billing.BillingModule

object GooglePlayProvider : (y9.h_2) -> Any {
    override fun invoke(provider: y9.h_2): Any {
        // Returns the googlePlay member of the resolved BillingModule, not the module itself.
        return (provider.a().b(v9.K_2.a(BillingModuleRef().a()), null) as BillingModule).googlePlay
    }
}
