package app.di

import app.injection.builders.ProviderBuilder

object ProviderDefaultsProvider : (ProviderBuilder) -> Any {
    /**
     * Ignores the builder and returns whatever provideDefaults yields.
     */
    override fun invoke(builder: ProviderBuilder): Any = provideDefaults()
}
