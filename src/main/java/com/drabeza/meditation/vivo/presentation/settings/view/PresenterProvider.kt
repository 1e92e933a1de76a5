/*
 * Builds the SettingsPresenter for the provider binding that SettingsActivity's settings module
 * registers, so each lookup of that binding runs invoke. Dependencies come from two places. The
 * Kodein binding-scope receiver supplies the remote config repository, privacy module, use cases
 * and logger through instance(). User preferences, app content state and billing come from static
 * holders. The arguments are positional, so their order must match the SettingsPresenter
 * constructor.
 */
package com.drabeza.meditation.vivo.presentation.settings.view

import app.core.AppContextHolder
import org.kodein.di.bindings.NoArgSimpleBindingKodein
import com.drabeza.blockbuilder.privacy.PrivacyModule
import com.drabeza.meditation.vivo.presentation.settings.presenter.SettingsPresenter
import app.di.AppComponentFactory
import org.kodein.di.generic.instance
import app.logging.Logger
import app.subscription.UserPreferences
import app.repository.BillingRepository
import app.subscription.RemoteConfigRepository
import app.meditation.usecases.ClearAppContentStateUseCase
import app.meditation.usecases.LogoutUseCase2
import app.meditation.usecases.ResetStatisticsUseCase
import app.meditation.usecases.SubscriptionActiveUseCase

class PresenterProvider internal constructor(private val activity: SettingsActivity) :
    (NoArgSimpleBindingKodein<Any?>) -> SettingsPresenter {
    /**
     * The view is the activity passed in, and a new SubscriptionActiveUseCase is built around the
     * billing repository on every call.
     */
    override fun invoke(builder: NoArgSimpleBindingKodein<Any?>): SettingsPresenter = SettingsPresenter(
        activity,
        getUserPreferences(),
        builder.getRemoteConfigRepository(),
        builder.getPrivacyModule(),
        builder.getLogoutUseCase(),
        AppComponentFactory.appContentStateUseCase(),
        getSubscriptionActiveUseCase(),
        builder.getResetStatisticsUseCase(),
        builder.getLogger(),
        builder.getClearContentStateUseCase()
    )

    private fun getUserPreferences(): UserPreferences = AppContextHolder.getUserPreferences()

    private fun getSubscriptionActiveUseCase(): SubscriptionActiveUseCase =
        SubscriptionActiveUseCase(getBillingRepository())

    private fun getBillingRepository(): BillingRepository =
        AppComponentFactory.billingRepository()

    /**
     * Each of these extensions resolves its type from the bindings reachable through the builder;
     * if a binding is missing, Kodein throws while invoke runs.
     */
    private fun NoArgSimpleBindingKodein<Any?>.getResetStatisticsUseCase(): ResetStatisticsUseCase =
        instance()

    private fun NoArgSimpleBindingKodein<Any?>.getClearContentStateUseCase(): ClearAppContentStateUseCase =
        instance()

    private fun NoArgSimpleBindingKodein<Any?>.getLogoutUseCase(): LogoutUseCase2 = instance()

    private fun NoArgSimpleBindingKodein<Any?>.getRemoteConfigRepository(): RemoteConfigRepository =
        instance()

    private fun NoArgSimpleBindingKodein<Any?>.getPrivacyModule(): PrivacyModule = instance()

    private fun NoArgSimpleBindingKodein<Any?>.getLogger(): Logger = instance()
}
