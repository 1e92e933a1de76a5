/*
 * Drives the data-download request screen. onContinueDownload checks the email, sends a
 * UserDataRequest built from the email and the application name through PersonalDataModule, and
 * reports the outcome to the view. On success, the v1 and v2 request events are tracked before the
 * success dialog appears. Calling onConfirmSuccessRequest then ends the flow. The subscription is
 * kept in the inherited disposables set.
 */
package com.drabeza.blockbuilder.privacy.flow.personaldata.presenter

import android.text.TextUtils
import android.util.Log
import android.util.Patterns
import com.drabeza.blockbuilder.core.extensions.setupCommonSchedulers
import com.drabeza.blockbuilder.flow.BasePresenter
import com.drabeza.blockbuilder.privacy.PersonalDataModule
import com.drabeza.blockbuilder.privacy.domain.entities.UserDataRequest
import com.drabeza.blockbuilder.privacy.flow.personaldata.analytics.v1.RequestPersonalDataDownloadAnalyticsEvent
import com.drabeza.blockbuilder.privacy.flow.personaldata.analytics.v2.V2RequestPersonalDataDownloadAnalyticsEvent
import com.drabeza.blockbuilder.privacy.flow.personaldata.view.PersonalDataDownloadRequestView
import logging.logTag

class PersonalDataDownloadRequestPresenter(
  private val view: PersonalDataDownloadRequestView,
  private val personalDataModule: PersonalDataModule,
  private val applicationName: String
) : BasePresenter() {

  /**
   * Loading is shown before validation, so the invalid branch must hide it again. For example,
   * "abc" fails the pattern, so loading is hidden and the invalid-email message appears, with no
   * request sent.
   */
  fun onContinueDownload(email: String) {
    view.showLoading()

    if (!email.isValidEmail()) {
      view.hideLoading()
      view.displayInvalidEmailMessage()
      return
    }

    val downloadRequest = UserDataRequest(
      email,
      applicationName
    )

    // The schedulers are set up before subscribing, and both callbacks update the view. The
    // success callback takes no value, so only completion matters.
    disposables.add(personalDataModule.requestPersonalDataDownload(downloadRequest)
      .setupCommonSchedulers()
      .subscribe(
        ::onSuccessRequestingDownload,
        ::onErrorRequestingDownload
      ))
  }

  fun onConfirmSuccessRequest() {
    view.finishFlowWithSuccess()
  }

  private fun trackRequestEvent() {
    RequestPersonalDataDownloadAnalyticsEvent().track()
    V2RequestPersonalDataDownloadAnalyticsEvent().track()
  }

  /**
   * The throwable is logged here, and no analytics event is tracked on failure.
   */
  private fun onErrorRequestingDownload(throwable: Throwable) {
    view.hideLoading()
    view.displayGenericErrorDialog()
    Log.e(logTag(), "Error requesting data download", throwable)
  }

  private fun onSuccessRequestingDownload() {
    trackRequestEvent()
    view.hideLoading()
    view.displaySuccessDialog()
  }

  /**
   * TextUtils rejects an empty string before the platform EMAIL_ADDRESS pattern has to match the
   * whole input.
   */
  private fun String.isValidEmail(): Boolean {
    return !TextUtils.isEmpty(this) && Patterns.EMAIL_ADDRESS.matcher(this).matches()
  }
}
