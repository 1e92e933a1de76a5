/*
 * Container factory that ignores its context and returns a new DefaultSubscription on each invoke.
 */
package app.di

import org.kodein.di.bindings.NoArgSimpleBindingKodein

import app.subscription.DefaultSubscription

object DefaultSingleton : (NoArgSimpleBindingKodein<*>) -> Any {
    override fun invoke(provider: NoArgSimpleBindingKodein<*>): Any {
        return DefaultSubscription()
    }
}
