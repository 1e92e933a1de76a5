package dalrodex.view

/**
 * The Samsung tip dialog with its don't-show-again opt-out (DontShowAgainDialog), as
 * DalroDexOptionsPresenter drives it.
 */
interface DalroDexOptionsView {
    fun initializeListeners()
    fun showOptOut()
    fun hideOptOut()
    fun openFaq()
    fun finishView()
}
