/*
 * Loads subscription info from the billing repository into the subscription view and handles the
 * screen's two click actions. loadSubscriptionInfo and refreshSubscriptionInfo share
 * fetchSubscriptionInfo, and refresh first calls the content-state clearing use case. A successful
 * result is always shown, and the details are then hidden when the expiry lies far ahead. Any
 * error shows the expired state instead.
 */
package app.billing.presenter

import app.repository.BillingRepository
import app.meditation.usecases.ClearAppContentStateUseCase
import com.drabeza.blockbuilder.core.extensions.setupCommonSchedulers
import com.drabeza.meditation.vivo.domain.model.SubscriptionInfo
import com.drabeza.meditation.vivo.presentation.base.presenter.BasePresenter2
import detailsevents.DetailsClickedEvent
import downloadevents.DownloadDeleteEvent
import java.util.Calendar
import subscriptionview.SubscriptionView

class SubscriptionInfoPresenter(
    private val view: SubscriptionView,
    private val billingRepository: BillingRepository,
    private val invalidateAppContentStateCacheUseCase: ClearAppContentStateUseCase
) : BasePresenter2() {

    fun loadSubscriptionInfo() {
        fetchSubscriptionInfo()
    }

    fun refreshSubscriptionInfo() {
        // Called before the fetch is subscribed, so the clearing is requested ahead of the new
        // request.
        invalidateAppContentStateCacheUseCase.clearAppContentState()
        fetchSubscriptionInfo()
    }

    private fun fetchSubscriptionInfo() {
        pendingDisposables.add(
            billingRepository.getAnySubscriptionInfo()
                .setupCommonSchedulers()
                .subscribe(
                    {
                        handleFetchActiveSubscriptionInfoResult(it)
                    },
                    {
                        handleFetchActiveSubscriptionInfoError(it)
                    }
                )
        )
    }

    private fun handleFetchActiveSubscriptionInfoResult(subscriptionInfo: SubscriptionInfo) {
        view.showSubscriptionInfo(subscriptionInfo)
        val expirationDate = subscriptionInfo.expiresAt
        // A null expiresAt leaves the details visible.
        if (expirationDate != null) {
            val currentYear = Calendar.getInstance().get(Calendar.YEAR)
            val expirationCalendar = Calendar.getInstance()
            expirationCalendar.time = expirationDate
            val expirationYear = expirationCalendar.get(Calendar.YEAR)
            // Only calendar years are compared, whatever the month or day. With current year Y, an
            // expiry in Y+3 hides the details and one in Y+2 does not.
            if (expirationYear > currentYear + 2) {
                view.hideDetails()
            }
        }
    }

    private fun handleFetchActiveSubscriptionInfoError(e: Throwable) {
        // Every error shows the expired state, and the throwable is not inspected.
        view.showExpiredState()
    }

    fun onDetailsClicked() {
        DetailsClickedEvent().track()
        view.navigateToRestore()
    }

    fun onDismissClicked() {

        DownloadDeleteEvent(2).track()
        view.startBilling()
    }

}
