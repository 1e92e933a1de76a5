/*
 * Keeps a phone number in the meditationUserData section of the account context. The getter and
 * setPhone both make sure that section exists first, then read the local context again before
 * using it. Failures are logged rather than thrown, so a read falls back to an empty string.
 */
package app.subscription

import app.logging.Logger
import com.drabeza.kiwi.sdk.api.KiwiAccountManagement
import java.util.LinkedHashMap

class UserPhoneStore(
        private val accountManagement: KiwiAccountManagement,
        private val crashTracker: Logger
) {
    // Makes sure the meditation user data section exists in the account context
    private fun refreshAccountContext() {
        try {
            val accountContext = retrieveAccountContext()

            if (accountContext["meditationUserData"] == null) {
                accountContext["meditationUserData"] = LinkedHashMap()
                // The context is written back only when the section was missing, and it is awaited
                // with get() so that a failure reaches the catch.
                accountManagement.updateAccountContext(accountContext).get()
            }
        } catch (exception: Exception) {
            crashTracker.logException(exception)
        }
    }

    private fun retrieveAccountContext(): MutableMap<String, MutableMap<String, String>> =
            try {
                // A null context or a failed retrieval yields an empty map, so callers find no
                // section in it.
                accountManagement.retrieveLocalAccountContext().get() ?: LinkedHashMap()
            } catch (exception: Exception) {
                crashTracker.logException(exception)

                LinkedHashMap()
            }

    val phone: String
        get() {
            refreshAccountContext()

            return retrieveAccountContext()["meditationUserData"]?.get("phone") ?: ""
        }

    fun setPhone(phone: String) {
        try {
            refreshAccountContext()
            val accountContext = retrieveAccountContext()
            // The ?. call skips the write when the section is absent, for example after a failed
            // retrieval.
            accountContext["meditationUserData"]?.put("phone", phone)
            accountManagement.updateAccountContext(accountContext).get()
        } catch (exception: Exception) {
            crashTracker.logException(exception)
        }
    }
}
