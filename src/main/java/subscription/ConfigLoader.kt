package subscription

import app.consent.BooleanWrapper

/**
 * Loads a configuration only once the user has consented: the consent answer reaches it through
 * ForwardingCallback (kind 0), and a refusal loads nothing.
 */
class ConfigLoader(private val load: () -> Unit) {

    companion object {
        @JvmStatic
        fun handleConsentResult(loader: ConfigLoader, booleanWrapper: BooleanWrapper) {
            if (booleanWrapper.value) loader.load()
        }
    }
}
