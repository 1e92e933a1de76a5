package backpress

/**
 * A fragment that takes the back key first; true when it handled it (WebViewActionBarActivity).
 */
interface BackPressFragment {
    fun handleBackPress(): Boolean
}
