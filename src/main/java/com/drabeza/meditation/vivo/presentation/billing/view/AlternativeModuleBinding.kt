/*
 * Kodein module initializer for GooglePlaySubscriptionAlternativeActivity: invoking it with a
 * builder binds GooglePlaySubscriptionPresenter to a provider that AlternativePresenterProvider
 * fills for the captured activity.
 */
package com.drabeza.meditation.vivo.presentation.billing.view

import presenter.GooglePlaySubscriptionPresenter
import org.kodein.di.Kodein
import org.kodein.di.generic.bind
import org.kodein.di.generic.provider

/** Module Binding Type **/
internal class SubscriptionAlternativeModuleBinding(
    private val activity: GooglePlaySubscriptionAlternativeActivity
) : (Kodein.Builder) -> Unit {

    override fun invoke(builder: Kodein.Builder): Unit = builder.run {
        bind<GooglePlaySubscriptionPresenter>() with provider(AlternativePresenterProvider(activity))
    }

}
