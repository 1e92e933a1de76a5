/*
 * Finishes a pincode restore once the subscription has been linked to an account: it logs the link
 * response and emits SUCCESS with the original restore response and request time.
 */
package app.subscription

import com.drabeza.kiwi.sdk.api.model.account.LinkSubscriptionWithAccountResponse
import com.drabeza.kiwi.sdk.provider.purchase.sbs.api.model.RestoreSubscriptionResponse
import com.drabeza.meditation.vivo.domain.model.billing.RestoreWithPincodeResponse
import io.reactivex.SingleEmitter
import io.reactivex.functions.Consumer

class LinkSubscriptionSuccessConsumer(
    private val manager: RestoreSubscriptionRepository,
    private val emitter: SingleEmitter<RestoreWithPincodeResponse>,
    private val response: RestoreSubscriptionResponse,
    private val requestTime: Long
) : Consumer<Any> {

    override fun accept(wLinkResponse: Any) {
        val logger = manager.billingLoggerRestore
        // The value is cast unchecked, so anything other than a
        // LinkSubscriptionWithAccountResponse throws ClassCastException here.
        val linkResponse = wLinkResponse as LinkSubscriptionWithAccountResponse

        logger.logSbsSubscriptionOnSuccessLinkResponse(linkResponse)

        emitter.onSuccess(
            RestoreWithPincodeResponse(
                response,
                RestoreWithPincodeResponse.ResponseCode.SUCCESS,
                requestTime
            )
        )
    }
}
