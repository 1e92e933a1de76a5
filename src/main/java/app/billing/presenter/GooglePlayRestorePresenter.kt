/*
 * Drives a loading view through restoring a subscription through the Google Play billing
 * repository. restoreWithGooglePlay subscribes to the repository call with the common schedulers
 * and keeps the subscription in pendingDisposables. It then routes each response code or thrown
 * error to a single view method. showRestoreSuccess and showRestoreFailure are separate entry
 * points that each track an analytics event before updating the view.
 */
package app.billing.presenter

import app.repository.GooglePlayBillingRepository
import android.app.Activity
import app.login.LoadingView
import com.drabeza.blockbuilder.core.extensions.setupCommonSchedulers
import com.drabeza.meditation.vivo.domain.model.billing.SubscribeRestoreWithGooglePlayResponse
import com.drabeza.meditation.vivo.presentation.base.presenter.BasePresenter2
import exception.MessageException
import restoreevents.RestoreFailEvent
import restoreevents.RestoreSuccessEvent

class GooglePlayRestorePresenter(
    private val view: LoadingView,
    private val googlePlayBillingRepository: GooglePlayBillingRepository
) : BasePresenter2() {

    fun onInitialize() {
        view.setupListeners()
    }

    fun showRestoreFailure() {
        RestoreFailEvent(2).track()
        view.showToast()
    }

    fun showRestoreSuccess() {
        RestoreSuccessEvent(2).track()
        view.showSuccess()
        view.showEmptyState()
    }

    /**
     * Takes an Activity because the repository restore call needs one. This method shows no
     * loading itself, yet both result paths call hideLoading before anything else.
     */
    fun restoreWithGooglePlay(activity: Activity) {
        pendingDisposables.add(
            googlePlayBillingRepository.restoreSubscriptionsWithGooglePlay(activity)
                .setupCommonSchedulers()
                .subscribe(
                    {
                        onRestoreWithGooglePlayResponse(it)
                    },
                    {
                        onRestoreWithGooglePlayError(it)
                    }
                )
        )
    }

    private fun onRestoreWithGooglePlayResponse(it: SubscribeRestoreWithGooglePlayResponse) {
        view.hideLoading()
        // Response codes other than SUCCESS, INVALID and PROCESSING fall to the empty else branch,
        // so the view is only left with its loading hidden.
        when (it.responseCode) {
            SubscribeRestoreWithGooglePlayResponse.ResponseCode.SUCCESS -> {
                view.showProgress()
            }
            SubscribeRestoreWithGooglePlayResponse.ResponseCode.INVALID -> {
                view.showWarning()
            }
            SubscribeRestoreWithGooglePlayResponse.ResponseCode.PROCESSING -> {
                view.showRetry()
            }
            else -> {
            }
        }
    }

    private fun onRestoreWithGooglePlayError(it: Throwable) {
        view.hideLoading()
        // A MessageException leads to showNextStep. Any other throwable gets the same warning as
        // the INVALID response code.
        if (it is MessageException) {
            view.showNextStep()
        } else {
            view.showWarning()
        }
    }

}
