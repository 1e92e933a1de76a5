package app.consent

/**
 * Hands the user's consent answer to a listener. Only the listener type is named in the code
 * (subscription.ForwardingCallback implements it).
 */
interface ConsentManager {

    interface ConsentListener {

        fun onConsentResult(booleanWrapper: BooleanWrapper)
    }
}
