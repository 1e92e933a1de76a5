/*
 * RxJava mappers that turn subscription info into its SKU string, and turn any error into an empty
 * string.
 */
package app.meditation.usecases

import com.drabeza.meditation.vivo.domain.model.SubscriptionInfo
import io.reactivex.functions.Function

class SubscriptionMapper private constructor(): Function<SubscriptionInfo, String> {

    override fun apply(subscriptionInfo: SubscriptionInfo) = subscriptionInfo.sku

    companion object {
        /**
         * The shared instance; the constructor is private.
         */
        val SUBSCRIPTION_MAPPER = SubscriptionMapper()
        val ERROR_MAPPER = Function<Throwable, String> { "" }

    }
}
