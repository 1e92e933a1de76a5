package com.drabeza.blockbuilder.privacy.flow.consent.view

/**
 * The presenter drives the consent screen only through these calls.
 */
interface PrivacyConsentView {
    fun initView(privacyPolicyUrl: String, termsOfUseUrl: String)
    fun showPrivacyPolicyCheckbox()
    fun showTermsOfUseCheckbox()
    fun showTermsOfUseAndPrivacyPolicyCheckboxes()
    fun showFirstTimeConsent()
    fun hideLoading()
    fun displayAcceptPrivacyPolicyError()
    fun displayAcceptTermsError()
    fun displayGenericErrorDialog()
    fun finishFlowWithSuccess()
}
