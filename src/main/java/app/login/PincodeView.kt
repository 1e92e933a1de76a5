/*
 * Contract for the pincode entry screen: it shows resend and validation progress, error states,
 * input validity and a resend prompt, and it hides loading.
 */
package app.login

interface PincodeView {
    fun displayResendingPincodeLoading()

    fun displayValidatingPincodeLoading()

    fun showPincodeSent()

    fun displayRequestPincodeError()

    fun displayInvalidPincodeError()

    fun displayNoConnectionError()

    fun setupListeners()

    fun typedValidPincode()

    fun typedInvalidPincode()

    fun showResendPrompt()

    fun hideLoading()
}
