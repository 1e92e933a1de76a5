package com.drabeza.blockbuilder.privacy.flow

/**
 * Which consents the user still has to give, as resolved by the consent presenter.
 */
enum class ConsentType {
    FIRST_TIME,
    MUST_UPDATE_BOTH,
    MUST_UPDATE_PRIVACY_POLICY,
    MUST_UPDATE_TERMS_OF_USE,
    ALREADY_CONSENTED
}
