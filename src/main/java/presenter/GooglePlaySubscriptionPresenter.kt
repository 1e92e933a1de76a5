package presenter

import android.app.Activity
import app.meditation.usecases.GooglePlayPlanPriceUseCase
import app.meditation.usecases.PurchaseSubscriptionUseCase
import app.view2.LoadingView
import com.drabeza.blockbuilder.billing.BillingModule.GooglePlayBillingManagement.GooglePlaySubscriptionResponse
import com.drabeza.meditation.vivo.presentation.base.presenter.BasePresenter2
import io.reactivex.android.schedulers.AndroidSchedulers
import subscription.SubscriptionAlternativeView

/**
 * Drives both Google Play subscription screens: shows the store price of each plan (monthly in
 * showInfoMessage, semesterly in showPinError, annual in showErrorMessage, as the screens lay them
 * out) and buys the plan tapped. Only a purchase that Google Play and Kiwi confirm ends the screen
 * through onBack (RESULT_OK).
 */
class GooglePlaySubscriptionPresenter(
    private val activity: Activity,
    private val googlePlayPlanPriceUseCase: GooglePlayPlanPriceUseCase,
    private val purchaseSubscriptionUseCase: PurchaseSubscriptionUseCase
) : BasePresenter2() {

    private var view: LoadingView? = null
    private var planPrices: GooglePlayPlanPriceUseCase.PlanPriceResponse? = null

    fun attachView(view: LoadingView) {
        this.view = view
        view.initializeListeners()
        view.showLoading()
        addDisposable(googlePlayPlanPriceUseCase.fetchSubscriptionPlanPrices(activity)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ prices ->
                planPrices = prices
                view.hideLoading()
                prices.monthly?.let { view.showInfoMessage(it.price) }
                prices.semesterly?.let { view.showPinError(it.price) }
                prices.annual?.let { view.showErrorMessage(it.price) }
            }, {
                view.hideLoading()
                view.showRetry()
            }))
    }

    fun onCloseClicked() {
        view?.close()
    }

    fun subscribeMonthly(activity: Activity) = subscribe(activity, planPrices?.monthly)

    fun subscribeSemesterly(activity: Activity) = subscribe(activity, planPrices?.semesterly)

    fun subscribeAnnual(activity: Activity) = subscribe(activity, planPrices?.annual)

    /**
     * A plan whose price the store did not give can't be bought: the screen offers a retry.
     */
    private fun subscribe(activity: Activity, plan: GooglePlayPlanPriceUseCase.PlanPrice?) {
        val view = view ?: return
        if (plan == null) {
            view.showRetry()
            return
        }
        view.showLoading()
        addDisposable(purchaseSubscriptionUseCase.purchaseSubscription(activity, plan.sku)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ response ->
                view.hideLoading()
                when (response) {
                    is GooglePlaySubscriptionResponse.Success -> view.onBack()
                    is GooglePlaySubscriptionResponse.UserCanceled -> Unit
                    else -> showPurchaseError(view)
                }
            }, {
                view.hideLoading()
                showPurchaseError(view)
            }))
    }

    private fun showPurchaseError(view: LoadingView) {
        if (view is SubscriptionAlternativeView) view.showErrorDialog() else view.showRetry()
    }
}
