package userproperty

import app.di.AppComponentFactory
import app.repository.UserPropertyRepository

/**
 * The analytics user properties that the app stores locally, under the names that UserPropertyStore
 * reports them with. Each value is read back from the store, so a start sends them again.
 */
enum class FirebaseUserPropertyKey(val key: String, private val storedValue: (UserPropertyRepository) -> String?) {
    SUBSCRIPTION_SKU("subscription_sku", { it.getSku() }),
    USER_ACCESS("user_access", { it.getAppContentState()?.value }),
    SUBSCRIPTION_ORIGIN("subscription_origin", { it.getSubscriptionOrigin() }),
    USER_CARRIER("user_carrier", { it.getCarrierName() });

    fun getValue(): String? = storedValue(AppComponentFactory.userPropertyRepository())
}
