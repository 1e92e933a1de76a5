/*
 * Fetches subscription SKU details from the Google Play billing repository for an activity, then
 * picks out the monthly, semesterly and annual plans by fixed sku strings. Each plan becomes a sku
 * and price pair, or null when its sku is absent from the returned list.
 */
package app.meditation.usecases

import android.app.Activity
import app.repository.GooglePlayBillingRepository
import com.android.billingclient.api.SkuDetails
import io.reactivex.Single

/**
 * Each constant must equal a sku string returned by billing exactly; any mismatch leaves that plan
 * null in the response.
 */
private const val MONTHLY_PLAN_ID = "medita.google.monthly.1690"
private const val SEMESTERLY_PLAN_ID = "medita.google.semesterly.full"
private const val ANNUAL_PLAN_ID = "medita.google.yearly.full"

class GooglePlayPlanPriceUseCase(
    private val googlePlayBillingRepository: GooglePlayBillingRepository
) {

    fun fetchSubscriptionPlanPrices(
        activity: Activity
    ): Single<PlanPriceResponse> {
        return googlePlayBillingRepository
            .fetchSubscriptionSkuDetails(activity)
            .map(::mapToPlanPriceResponse)
    }

    /**
     * find returns the first match, so a sku listed twice uses its first entry.
     */
    private fun mapToPlanPriceResponse(skuDetailsList: List<SkuDetails>): PlanPriceResponse {
        return PlanPriceResponse(
            monthly = skuDetailsList.find { it.sku == MONTHLY_PLAN_ID }.toPlanPrice(),
            semesterly = skuDetailsList.find { it.sku == SEMESTERLY_PLAN_ID }
                .toPlanPrice(),
            annual = skuDetailsList.find { it.sku == ANNUAL_PLAN_ID }
                .toPlanPrice()
        )
    }

    /**
     * A nullable receiver lets a failed find chain straight into this without a safe call.
     */
    private fun SkuDetails?.toPlanPrice(): PlanPrice? {
        if (this == null) return null
        return PlanPrice(sku = sku, price = price)
    }

    data class PlanPriceResponse(
        val monthly: PlanPrice?,
        val semesterly: PlanPrice?,
        val annual: PlanPrice?
    )

    data class PlanPrice(
        val sku: String,
        val price: String
    )
}
