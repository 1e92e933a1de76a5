/*
 * Setters and getters come in pairs for the subscription origin, SKU, content state and carrier
 * name; embedded has only a setter, and each getter may return null.
 */
package app.repository

import com.drabeza.meditation.vivo.domain.model.AppContentState

/**
 * User properties kept locally and reported to analytics (app.subscription.UserPropertyStore).
 */
interface UserPropertyRepository {
    fun setSubscriptionOrigin(subscriptionOrigin: String)
    fun getSubscriptionOrigin(): String?
    fun setSku(sku: String)
    fun getSku(): String?
    fun setAppContentState(appContentState: AppContentState)
    fun getAppContentState(): AppContentState?
    fun setEmbedded(embedded: Boolean)
    fun setCarrierName(carrierName: String)
    fun getCarrierName(): String?
}
