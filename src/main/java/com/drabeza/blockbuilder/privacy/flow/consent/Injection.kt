/*
 * Wires a consent view to a new presenter, supplying the privacy module and configuration manager
 * from the privacy package providers.
 */
package com.drabeza.blockbuilder.privacy.flow.consent

import com.drabeza.blockbuilder.privacy.flow.consent.presenter.PrivacyConsentPresenter
import com.drabeza.blockbuilder.privacy.flow.consent.view.PrivacyConsentView
import com.drabeza.blockbuilder.privacy.providePrivacyConfigurationManager
import com.drabeza.blockbuilder.privacy.providePrivacyModule

/**
 * Provides the [PrivacyConsentPresenter] for the given [view].
 */
internal fun providePrivacyConsentPresenter(
    view: PrivacyConsentView
): PrivacyConsentPresenter {
    // The presenter reads document versions and urls from this manager once, at construction.
    return PrivacyConsentPresenter(
        view,
        providePrivacyModule(),
        providePrivacyConfigurationManager()
    )
}
