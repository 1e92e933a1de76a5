/*
 * Contract for the MSISDN entry screen: it reports whether the input is valid, shows loading and
 * error states, and opens the pincode screen for a number.
 */
package app.login

interface MsisdnView {
    fun displayContentLayout()

    fun displayRequestingPincodeLoading()

    fun displayInvalidMsisdnError()

    fun showRestoreError()

    fun setupListeners()

    fun displayNoConnectionError()

    fun hideInputMethod()

    fun typedValidMsisdn()

    fun typedInvalidMsisdn()

    fun showPincodeScreen(msisdn: Long)
}
