package com.drabeza.blockbuilder.privacy.flow.consent.presenter

import android.util.Log

import com.drabeza.blockbuilder.core.extensions.setupCommonSchedulers
import com.drabeza.blockbuilder.flow.BasePresenter
import com.drabeza.blockbuilder.privacy.PrivacyModule
import com.drabeza.blockbuilder.privacy.configuration.PrivacyConfigurationManager
import com.drabeza.blockbuilder.privacy.flow.ConsentType
import com.drabeza.blockbuilder.privacy.flow.consent.analytics.v1.AppliedConsentAnalyticsEvent
import com.drabeza.blockbuilder.privacy.flow.consent.analytics.v1.OpenConsentScreenAnalyticsEvent
import com.drabeza.blockbuilder.privacy.flow.consent.analytics.v2.V2AppliedConsentAnalyticsEvent
import com.drabeza.blockbuilder.privacy.flow.consent.analytics.v2.V2OpenConsentScreenAnalyticsEvent
import com.drabeza.blockbuilder.privacy.flow.consent.view.PrivacyConsentView

import logging.LogTagProvider

/**
 * Presenter of the [PrivacyConsentFragment].
 *
 * It holds all the reactive and business logic to save the consents.
 */
internal class PrivacyConsentPresenter(
    private val view: PrivacyConsentView,
    private val privacyModule: PrivacyModule,
    privacyConfigurationManager: PrivacyConfigurationManager
): BasePresenter() {

    /** Type (case) of consent that is being saved. */
    private var consentType: ConsentType? = null

    /** The current version of the consent Terms of Use. */
    private var termsOfUseVersion = privacyConfigurationManager.termsOfUseConfig.version

    /** The current version of the consent Privacy Policy. */
    private var privacyPolicyVersion = privacyConfigurationManager.privacyPolicyConfig.version

    /** The url where the Terms of Use is hosted. */
    private var termsOfUseUrl = privacyConfigurationManager.termsOfUseConfig.url

    /** The url where the Privacy Policy is hosted. */
    private var privacyPolicyUrl = privacyConfigurationManager.privacyPolicyConfig.url

    /** The current version of the App, used when saving the consents. */
    private var appVersion: String? = null

    /**
     * Determines the [ConsentType] of consent being saved.
     */
    private fun getConsentType() = when {
        // Order matters: first time wins, and both-missing must be checked before the single
        // checks, or it would resolve to MUST_UPDATE_PRIVACY_POLICY.
        isFirstTimeConsent() -> ConsentType.FIRST_TIME
        isUpdatingBoth() -> ConsentType.MUST_UPDATE_BOTH
        // Compared with false explicitly, so a null result counts as consented and falls through.
        hasPrivacyPolicyConsent() == false -> ConsentType.MUST_UPDATE_PRIVACY_POLICY
        hasTermsOfUseConsent() == false -> ConsentType.MUST_UPDATE_TERMS_OF_USE
        else -> ConsentType.ALREADY_CONSENTED
    }

    /**
     * Returns if user has already consented with the privacy policy or not.
     */
    private fun hasPrivacyPolicyConsent() = privacyModule.hasPrivacyPolicyConsent().blockingGet()

    /**
     * Returns if user has already consented with the terms of use or not.
     */
    private fun hasTermsOfUseConsent() = privacyModule.hasTermsOfUseConsent().blockingGet()

    /**
     * Initializes the [PrivacyConsentView] for the given [state] and hides the loading.
     */
    private fun initView(state: ConsentType) = view.run {
        when (state) {
            ConsentType.FIRST_TIME -> showFirstTimeConsent()
            ConsentType.MUST_UPDATE_PRIVACY_POLICY -> showPrivacyPolicyCheckbox()
            ConsentType.MUST_UPDATE_TERMS_OF_USE -> showTermsOfUseCheckbox()
            ConsentType.MUST_UPDATE_BOTH -> showTermsOfUseAndPrivacyPolicyCheckboxes()
            // With nothing left to accept, the flow finishes without showing any checkbox.
            ConsentType.ALREADY_CONSENTED -> finishFlowWithSuccess()
        }
        hideLoading()
    }

    /**
     * Returns if the user is consenting for the first time or not.
     */
    private fun isFirstTimeConsent() = privacyModule.isFirstTimeConsent().blockingGet()

    /**
     * Returns if the user is consenting with both privacy policy and terms of use or not.
     */
    private fun isUpdatingBoth(): Boolean {
        // Each call queries the module again and blocks until that query returns.
        return hasPrivacyPolicyConsent() == false && hasTermsOfUseConsent() == false
    }

    /**
     * Handles the given [error] when saving the user consents.
     */
    private fun onErrorSavingConsent(error: Throwable) {
        view.displayGenericErrorDialog()
    }

    /**
     * Handles the success when saving the user consents.
     */
    private fun onSuccessSavingConsent() = view.finishFlowWithSuccess()

    /**
     * Saves both terms of use and privacy policy consents.
     */
    private fun saveBoth() {
        // Analytics are tracked before saving, so they are sent even when the save fails.
        trackConsent()
        disposables.add(
            privacyModule.savePrivacyPolicyConsent(appVersion!!)
                .andThen(privacyModule.saveTermsOfUseConsent(appVersion!!))
                .setupCommonSchedulers()
                .subscribe(::onSuccessSavingConsent, ::onErrorSavingConsent)
        )
    }

    /**
     * Saves the user's consents based on [consentType].
     */
    private fun saveConsents() = when (consentType) {
        ConsentType.FIRST_TIME -> saveBoth()
        ConsentType.MUST_UPDATE_PRIVACY_POLICY -> savePrivacyPolicyConsent()
        ConsentType.MUST_UPDATE_TERMS_OF_USE -> saveTermsOfUseConsent()
        ConsentType.MUST_UPDATE_BOTH -> saveBoth()
        // Nothing is saved when both consents are already current.
        ConsentType.ALREADY_CONSENTED -> view.finishFlowWithSuccess()
        else -> Unit
    }

    /**
     * Saves Privacy Policy consent.
     */
    private fun savePrivacyPolicyConsent() {
        trackConsent()
        disposables.add(
            privacyModule.savePrivacyPolicyConsent(appVersion!!)
                .setupCommonSchedulers()
                .subscribe(::onSuccessSavingConsent, ::onErrorSavingConsent)
        )
    }

    /**
     * Saves Terms of Use consent.
     */
    private fun saveTermsOfUseConsent() {
        trackConsent()
        disposables.add(
            privacyModule.saveTermsOfUseConsent(appVersion!!)
                .setupCommonSchedulers()
                .subscribe(::onSuccessSavingConsent, ::onErrorSavingConsent)
        )
    }

    /**
     * Tracks the consent save analytics events.
     */
    private fun trackConsent() {
        AppliedConsentAnalyticsEvent(privacyPolicyVersion, termsOfUseVersion).track()
        V2AppliedConsentAnalyticsEvent(privacyPolicyVersion, termsOfUseVersion).track()
    }

    /**
     * Tries to migrate the consent to the Account Context and set the correct type of Consents
     * for the Current Account.
     */
    private fun tryToMigrateConsentToAccountContext() {
        disposables.add(
            privacyModule.migratePrivacySettingsToAccountContext()
                .setupCommonSchedulers()
                .subscribe({
                    // The consent type is resolved only after migration succeeds, so it reflects
                    // the account-level settings.
                    val state = getConsentType()
                    consentType = state
                    state?.let { initView(it) }
                }, { error ->
                    Log.e(LogTagProvider.tagFor(this), "Error migrating consent", error)
                    // Without migration, the consent type is resolved from the current settings.
                    val state = getConsentType()
                    consentType = state
                    initView(state)
                })
        )
    }

    /**
     * Checks [privacyAccepted] and [termsAccepted] against the current [consentType] and
     * saves the consents when the required ones were accepted.
     */
    fun onContinueClick(privacyAccepted: Boolean, termsAccepted: Boolean) {
        // Privacy Policy is checked before Terms, so only one error shows at a time.
        when (consentType) {
            ConsentType.FIRST_TIME, ConsentType.MUST_UPDATE_BOTH -> {
                when {
                    !privacyAccepted -> view.displayAcceptPrivacyPolicyError()
                    !termsAccepted -> view.displayAcceptTermsError()
                    else -> saveConsents()
                }
            }
            ConsentType.MUST_UPDATE_PRIVACY_POLICY -> {
                when {
                    !privacyAccepted -> view.displayAcceptPrivacyPolicyError()
                    else -> saveConsents()
                }
            }
            ConsentType.MUST_UPDATE_TERMS_OF_USE -> {
                when {
                    !termsAccepted -> view.displayAcceptTermsError()
                    else -> saveConsents()
                }
            }
            // Until migration finishes consentType is null, and saveConsents then does nothing.
            ConsentType.ALREADY_CONSENTED -> view.finishFlowWithSuccess()
            else -> saveConsents()
        }
    }

    /**
     * Initializes the [PrivacyConsentPresenter] with the given [appVersion].
     */
    fun onInitialize(appVersion: String) {
        // Must be set before migration starts, because the save paths read it with a non-null
        // assertion.
        this.appVersion = appVersion
        // The policy URLs come from configuration read at construction, so the view can show them
        // before the consent type is known.
        view.initView(privacyPolicyUrl, termsOfUseUrl)
        tryToMigrateConsentToAccountContext()
    }

    /**
     * Tracks the analytics for the open consent screen.
     */
    fun trackOpenConsentScreen() {
        // Sends both v1 and v2 events with the same versions.
        OpenConsentScreenAnalyticsEvent(privacyPolicyVersion, termsOfUseVersion).track()
        V2OpenConsentScreenAnalyticsEvent(privacyPolicyVersion, termsOfUseVersion).track()
    }
}
