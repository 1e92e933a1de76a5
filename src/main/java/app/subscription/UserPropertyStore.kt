/*
 * Keeps user properties in private SharedPreferences and mirrors each written value as a custom
 * analytics property through the Firebase property manager. Every setter writes locally first,
 * then forwards the value. Getters read only the local preferences. Every enum entry has a null
 * default, so a missing key reads as null. The private enum maps each property to its preference
 * key.
 */
package app.subscription

import android.content.Context
import android.content.SharedPreferences
import app.preferences2.putStringAndApply
import app.repository.UserPropertyRepository
import com.drabeza.blockbuilder.core.analytics.firebaseProperty.BlockBuilderFirebasePropertyManager
import com.drabeza.blockbuilder.core.injection.provideContext
import com.drabeza.meditation.vivo.domain.model.AppContentState

class UserPropertyStore(
    private val bbPropertyManager: BlockBuilderFirebasePropertyManager
) : UserPropertyRepository {

    /**
     * Lazy, so the Context is fetched and the preferences are opened on first use rather than at
     * construction.
     */
    private val sharedPreferences: Lazy<SharedPreferences> = lazy {
        provideContext().getSharedPreferences("user_property_preferences", Context.MODE_PRIVATE)
    }

    private fun getProperty(property: UserProperty): String? = sharedPreferences.value.getString(property.key, property.defaultValue)
    private fun setProperty(property: UserProperty, value: String) = sharedPreferences.value.putStringAndApply(property.key, value)

    override fun setSubscriptionOrigin(subscriptionOrigin: String) {
        setProperty(UserProperty.SUBSCRIPTION_ORIGIN, subscriptionOrigin)
        bbPropertyManager.setCustomPropertyValue("subscription_origin", subscriptionOrigin)
    }

    override fun getSubscriptionOrigin(): String? {
        return getProperty(UserProperty.SUBSCRIPTION_ORIGIN)
    }

    override fun setSku(sku: String) {
        setProperty(UserProperty.SKU, sku)
        // Only the analytics copy is shortened; the full SKU is stored locally. Prefix order
        // matters: "com.example.app.premium_monthly" becomes "premium_monthly", whereas stripping
        // "com.example." first would leave "app.premium_monthly". The result is then capped at 36
        // characters.
        bbPropertyManager.setCustomPropertyValue("subscription_sku",
            sku
                .removePrefix("com.example.app.")
                .removePrefix("com.example.")
                .take(36))
    }

    override fun getSku(): String? {
        return getProperty(UserProperty.SKU)
    }

    override fun setAppContentState(appContentState: AppContentState) {
        setProperty(UserProperty.APP_CONTENT_STATE, appContentState.value)
        bbPropertyManager.setCustomPropertyValue("user_access", appContentState.value)
    }

    /**
     * A stored string is passed to AppContentState.fromValue, while a missing key gives null
     * without calling it.
     */
    override fun getAppContentState(): AppContentState? = getProperty(UserProperty.APP_CONTENT_STATE)?.let { AppContentState.fromValue(it) }

    override fun setEmbedded(embedded: Boolean) {
        // The preferences hold only strings, so the flag is saved as the text "true" or "false".
        setProperty(UserProperty.IS_EMBEDDED, embedded.toString())
        bbPropertyManager.setCustomPropertyValue("android_is_embedded_user", embedded.toString())
    }

    override fun setCarrierName(carrierName: String) {
        setProperty(UserProperty.USER_CARRIER, carrierName)
        bbPropertyManager.setCustomPropertyValue("user_carrier", carrierName)
    }

    override fun getCarrierName(): String? {
        return getProperty(UserProperty.USER_CARRIER)
    }

    private enum class UserProperty(
        val key: String,
        val defaultValue: String? = null
    ) {
        SKU("USER_PROPERTY_SKU"),
        APP_CONTENT_STATE("USER_PROPERTY_APP_CONTENT_STATE"),
        SUBSCRIPTION_ORIGIN("USER_PROPERTY_SUBSCRIPTION_ORIGIN"),
        IS_EMBEDDED("IS_EMBEDDED"),
        USER_CARRIER("USER_CARRIER")
    }
}
