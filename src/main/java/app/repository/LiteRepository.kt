package app.repository

import io.reactivex.Single

/**
 * Lite plans: which SKUs unlock only the lite content, and the plan SKU kept for a phone number.
 */
interface LiteRepository {

    fun fetchSkuForMsisdn(msisdn: String): Single<String>

    fun blindAuthEnabled(): Single<Boolean>

    fun isLiteSku(sku: String): Single<Boolean>
}
