/*
 * Looks up a user's SKU from the user plan service, falls back to a cached copy, and checks SKUs
 * against a Firestore list of lite SKUs. fetchSkuForMsisdn chains the remote fetch, the fallback
 * and the cache write, and shares one cache entry with readCachedSku. isLiteSku turns Firestore's
 * callback-based query into a Single through onFirestoreSkusFetched. The blind-auth flag is read
 * straight from Remote Config.
 */
package app.subscription

import app.repository.LiteRepository
import app.service.AppService
import app.service.UserPlanService
import com.google.android.gms.tasks.Task
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.QuerySnapshot
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.drabeza.blockbuilder.persistence.BasePersistenceModel
import com.drabeza.blockbuilder.core.cache.CacheModule
import com.drabeza.meditation.vivo.data.model.FetchUserPlanResponse
import com.drabeza.meditation.vivo.data.model.LiteSkuData
import io.reactivex.Single
import io.reactivex.SingleEmitter
import io.reactivex.SingleOnSubscribe

class SkuRepository(
        private val firebaseRemoteConfig: FirebaseRemoteConfig,
        private val firestore: FirebaseFirestore,
        private val cacheModule: CacheModule
) : LiteRepository {

    /**
     * A response without a SKU becomes NullSkuException, which maps to EMPTY_SKU, and any other
     * error reads the cached SKU instead. doAfterSuccess comes after this fallback, so an empty or
     * cached SKU is also saved again. If nothing is cached, the null from fromCallable ends in an
     * error, and the final onErrorReturn yields EMPTY_SKU.
     */
    override fun fetchSkuForMsisdn(msisdn: String): Single<String> =
            AppService().userPlanService().fetchUserPlan(msisdn)
                    .map { response -> extractSku(msisdn, response) }
                    .onErrorResumeNext { exception -> skuFallbackOnError(exception) }
                    .doAfterSuccess { sku -> persistSku(sku) }
                    .onErrorReturn { EMPTY_SKU }

    override fun blindAuthEnabled(): Single<Boolean> =
            Single.fromCallable { isBlindAuthEnabled() }

    /**
     * Firestore errors are not caught here and reach the subscriber. A SKU matches only if an
     * entry with isLite set has an equal sku.
     */
    override fun isLiteSku(sku: String): Single<Boolean> =
            Single.create(SingleOnSubscribe<List<LiteSkuData>> { emitter -> fetchSkusFromFirestore(emitter) })
                    .map(::filterLite)
                    .map { liteSkuList -> containsSku(sku, liteSkuList) }

    private fun skuFallbackOnError(exception: Throwable) =
            if (exception is UserPlanService.NullSkuException)
                Single.just(EMPTY_SKU)
            else
                Single.fromCallable { readCachedSku() }

    private fun fetchSkusFromFirestore(emitter: SingleEmitter<List<LiteSkuData>>) =
            firestore.collection("auth_skus")
                    .get()
                    .addOnCompleteListener { task -> onFirestoreSkusFetched(emitter, task) }

    private fun isBlindAuthEnabled(): Boolean =
            firebaseRemoteConfig.getBoolean(IS_BLIND_AUTH_ENABLED)

    private fun persistSku(sku: String) =
            cacheModule.save(PREF_FIREBASE_SKU, PersistedFirebaseSku(sku))

    private fun readCachedSku(): String? =
            cacheModule.read(PREF_FIREBASE_SKU, PersistedFirebaseSku::class)?.sku

    private fun extractSku(msisdn: String, response: FetchUserPlanResponse) =
            response.sku
                    ?: throw UserPlanService.NullSkuException(msisdn)

    private fun filterLite(skuList: List<LiteSkuData>): List<LiteSkuData> = skuList.filter { it.isLite }

    private fun containsSku(sku: String, liteSkuList: List<LiteSkuData>) = liteSkuList.find { it.sku == sku } != null

    /**
     * A successful query with a null result emits an empty list, so isLiteSku then returns false.
     */
    private fun onFirestoreSkusFetched(emitter: SingleEmitter<List<LiteSkuData>>, task: Task<QuerySnapshot>) =
            if (!task.isSuccessful) {
                emitter.onError(Exception("Error fetching SKUs from Firestore", task.exception))
            } else {
                val skuList = task.result?.toObjects(LiteSkuData::class.java)

                emitter.onSuccess(skuList ?: emptyList())
            }

    /**
     * Saved under PREF_FIREBASE_SKU, and readCachedSku reads back the same key and class.
     */
    private data class PersistedFirebaseSku(val sku: String) : BasePersistenceModel

    private companion object {
        const val EMPTY_SKU = ""
        const val IS_BLIND_AUTH_ENABLED = "is_blind_auth_enabled"
        const val PREF_FIREBASE_SKU = "PersistedFirebaseSku"
    }

}
