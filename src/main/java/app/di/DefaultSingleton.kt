package app.di

import app.subscription.DefaultSubscription

object DefaultSingleton : (y9.k_2) -> Any {
    override fun invoke(provider: y9.k_2): Any {
        // Takes nothing from the provider. DefaultSubscription is built with no arguments.
        return DefaultSubscription()
    }
}
