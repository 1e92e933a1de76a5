package subscription

import app.view2.LoadingView

/**
 * The alternative Google Play subscription screen: the loading view's calls, and a dialog for a
 * purchase that failed. It has no text field, so there is no keyboard to hide.
 */
interface SubscriptionAlternativeView : LoadingView {
    fun showErrorDialog()

    override fun hideKeyboard() {}
}
