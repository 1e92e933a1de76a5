/*
 * Drives the data-exclusion request screen in two steps. First, onResquestExclusion checks the
 * email and, if it is valid, only asks the view for a confirmation dialog. Then
 * onConfirmDataExclusion checks the email again and sends a UserDataRequest through
 * PersonalDataModule.requestPersonalDataExclusion. Success tracks the v1 and v2 exclusion events,
 * hides loading and shows the success dialog; onConfirmSuccessRequest then ends the flow.
 */
package com.drabeza.blockbuilder.privacy.flow.personaldata.presenter

import android.text.TextUtils
import android.util.Patterns
import com.drabeza.blockbuilder.core.extensions.setupCommonSchedulers
import com.drabeza.blockbuilder.flow.BasePresenter
import com.drabeza.blockbuilder.privacy.PersonalDataModule
import com.drabeza.blockbuilder.privacy.domain.entities.UserDataRequest
import com.drabeza.blockbuilder.privacy.flow.personaldata.analytics.v1.RequestPersonalDataExclusionAnalyticsEvent
import com.drabeza.blockbuilder.privacy.flow.personaldata.analytics.v2.V2RequestPersonalDataExclusionAnalyticsEvent
import com.drabeza.blockbuilder.privacy.flow.personaldata.view.PersonalDataExclusionRequestView

internal class PersonalDataExclusionRequestPresenter(
    private val view: PersonalDataExclusionRequestView,
    private val personalDataModule: PersonalDataModule,
    private val applicationName: String
) : BasePresenter() {

    /**
     * Shows loading first, so an invalid email must hide it before returning. A valid email leaves
     * loading visible until one of the two callbacks hides it.
     */
    fun onConfirmDataExclusion(email: String) {
        view.showLoading()

        if (!email.isValidEmail()) {
            view.hideLoading()
            view.displayInvalidEmailMessage()
            return
        }

        val exclusionRequest = UserDataRequest(
            email,
            applicationName
        )

        // The request runs on the schedulers set by setupCommonSchedulers, and the subscription is
        // added to disposables so BasePresenter can manage it.
        disposables.add(personalDataModule.requestPersonalDataExclusion(exclusionRequest)
            .setupCommonSchedulers()
            .subscribe(
                ::onSuccessRequestingExclusion,
                ::onErrorRequestingExclusion
            ))
    }

    fun onConfirmSuccessRequest() {
        view.finishFlowWithSuccess()
    }

    /**
     * A pre-check only: it sends nothing and never shows loading itself. A valid email just opens
     * the confirmation dialog, and onConfirmDataExclusion validates the email again before
     * sending.
     */
    fun onResquestExclusion(email: String) {
        if (!email.isValidEmail()) {
            view.hideLoading()
            view.displayInvalidEmailMessage()
        } else {
            view.displayConfirmationDialog()
        }
    }

    private fun trackRequestEvent() {
        RequestPersonalDataExclusionAnalyticsEvent().track()
        V2RequestPersonalDataExclusionAnalyticsEvent().track()
    }

    /**
     * The throwable is not used: the method only hides loading and shows the generic error dialog,
     * and no event is tracked.
     */
    private fun onErrorRequestingExclusion(throwable: Throwable) {
        view.hideLoading()
        view.displayGenericErrorDialog()
    }

    private fun onSuccessRequestingExclusion() {
        trackRequestEvent()
        view.hideLoading()
        view.displaySuccessDialog()
    }

    private fun String.isValidEmail(): Boolean {
        return !TextUtils.isEmpty(this) &&
            Patterns.EMAIL_ADDRESS.matcher(this).matches()
    }
}
