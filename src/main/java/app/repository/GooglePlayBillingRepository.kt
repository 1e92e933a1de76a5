package app.repository

import android.app.Activity
import com.android.billingclient.api.SkuDetails
import com.drabeza.meditation.vivo.domain.model.billing.SubscribeRestoreWithGooglePlayResponse
import io.reactivex.Single

/**
 * Google Play subscriptions: plan prices and restore of a purchase made on this Play account.
 */
interface GooglePlayBillingRepository {

    fun fetchSubscriptionSkuDetails(activity: Activity): Single<List<SkuDetails>>

    fun restoreSubscriptionsWithGooglePlay(activity: Activity): Single<SubscribeRestoreWithGooglePlayResponse>
}
