package app.di

import com.drabeza.blockbuilder.privacy.providePrivacyModule

object PrivacyModuleProvider : (y9.h_2) -> Any {
    override fun invoke(provider: y9.h_2): Any {
        // Ignores the provider argument. The module comes straight from providePrivacyModule.
        return providePrivacyModule()
    }
}
