package app.di

import com.drabeza.blockbuilder.auth.provideAuthModule

object AuthModuleProvider : (y9.h_2) -> Any {
    override fun invoke(provider: y9.h_2): Any {
        // Ignores the provider argument. The module comes straight from provideAuthModule.
        return provideAuthModule()
    }
}
