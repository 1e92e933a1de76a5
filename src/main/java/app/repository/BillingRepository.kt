/*
 * Subscription data and carrier restore as RxJava streams. Both restore calls take the phone
 * number as a Long, and one also takes a pincode. Active subscriptions arrive one per emission
 * from an Observable, and the other calls answer once as a Single.
 */
package app.repository

import com.drabeza.meditation.vivo.domain.model.SubscriptionInfo
import com.drabeza.meditation.vivo.domain.model.billing.RestoreWithAuthenticationResponse
import com.drabeza.meditation.vivo.domain.model.billing.RestoreWithPincodeResponse
import io.reactivex.Observable
import io.reactivex.Single

/**
 * The user's subscriptions: status, the active ones, and carrier restore by pincode or by
 * authentication.
 */
interface BillingRepository {

    fun restoreWithPincode(msisdn: Long, pincode: String): Single<RestoreWithPincodeResponse>

    fun getAnySubscriptionInfo(): Single<SubscriptionInfo>

    fun restoreWithAuthentication(msisdn: Long): Single<RestoreWithAuthenticationResponse>

    fun fetchAllActiveSubscriptionInfo(): Observable<SubscriptionInfo>

    fun isAnySubscriptionActive(): Single<Boolean>
}
