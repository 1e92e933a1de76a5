/*
 * Callbacks a loading screen implements to switch among progress, success, retry, warning, empty
 * and toast states.
 */
package app.login

interface LoadingView {
    fun showRetry()

    fun showNextStep()

    fun showProgress()

    fun showSuccess()

    fun showWarning()

    fun showEmptyState()

    fun showToast()
    fun hideLoading()

    fun setupListeners()
}
