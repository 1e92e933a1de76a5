package app.view2

/**
 * The Loading View.
 */
interface LoadingView {
    /**
     * Show the loading indicator.
     */
    fun showLoading()

    /**
     * Hide the loading indicator.
     */
    fun hideLoading()

    /**
     * Show information message.
     */
    fun showInfoMessage(message: String)

    /**
     * Show error message.
     */
    fun showErrorMessage(message: String)

    /**
     * Show pin error message.
     */
    fun showPinError(message: String)

    /**
     * Show pin input.
     */
    fun showPinInput()

    /**
     * Show retry option.
     */
    fun showRetry()

    /**
     * Show success.
     */
    fun showSuccess()

    /**
     * Initialize button listeners.
     */
    fun initializeListeners()

    /**
     * Finish the current flow.
     */
    fun finishFlow()

    /**
     * Closes the loading view.
     */
    fun close()

    /**
     * Performs back action.
     */
    fun onBack()

    /**
     * Hides the keyboard.
     */
    fun hideKeyboard()
}
