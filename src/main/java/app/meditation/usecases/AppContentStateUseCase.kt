package app.meditation.usecases

import com.drabeza.meditation.vivo.domain.model.AppContentState
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import app.repository.AppContentStateRepository
import app.repository.BillingRepository
import app.repository.LiteRepository
import app.repository.UserPropertyRepository

/**
 * Gets the current app content state. For each active subscription SKU,
 * we fetch the content state it unlocks and keep the SKU whose state has
 * the highest priority.
 *
 * If no subscription SKU is active, but user is blind authenticated,
 * then we try to fetch the user's SKU from Firebase by MSISDN.
 *
 * Otherwise, user is FREE.
 *
 * The resolved content state and SKU are persisted and set as user properties.
 */

class AppContentStateUseCase internal constructor(
    private val liteRepository: LiteRepository,
    private val billingRepository: BillingRepository,
    private val isLiteSkuUseCase: SessionUseCase,
    private val fetchUserMsisdnUseCase: SessionUseCase,
    private val appContentStateRepository: AppContentStateRepository,
    private val userPropertyRepository: UserPropertyRepository
) {
    /**
     * @param forceRefresh if true, forces active SKU discovery. Otherwise,
     * will return the content state from local cache, if present. If
     * data from local cache is not present, then will perform active SKU
     * discovery.
     */
    fun getContentState(forceRefresh: Boolean = false): Single<AppContentState> {
        // forceRefresh skips the persisted state entirely and always runs SKU discovery.
        return if (forceRefresh) {
            fetchRemoteContentState()
        } else {
            // Any error from the persisted read falls back to discovery. The fallback chain is
            // built here but only subscribed on error.
            appContentStateRepository.fetchAppContentState()
                .onErrorResumeNext(fetchRemoteContentState())
        }
    }

    /**
     * Errors from the MSISDN or Firebase lookups are not caught, so nothing is persisted and the
     * caller gets the error.
     */
    private fun fetchRemoteContentState(): Single<AppContentState> {
        // The negated compare sorts by descending priority, and sorting waits for every SKU check
        // to finish. No active subscription and a billing error both end as a blank SKU through
        // firstOrError and onErrorReturn.
        return billingRepository
            .fetchAllActiveSubscriptionInfo()
            .map { subscriptionInfo -> subscriptionInfo.sku }
            .flatMapSingle { sku ->
                fetchLiteStateForSku(sku)
            }
            .sorted { lhs, rhs ->
                -lhs.first.priority.compareTo(rhs.first.priority)
            }
            .map { pair -> pair.second }
            .firstOrError()
            .onErrorReturn { "" }
            .flatMap { sku ->
                if (sku.isBlank()) {
                    // A blank SKU means no active subscription, so only a Firebase SKU from blind
                    // auth can still yield LITE or FULL.
                    liteRepository.blindAuthEnabled()
                        .flatMap(::fetchSkuIfBlindAuthEnabled)
                } else {
                    // The winning SKU's state comes from a second purchase check, not from the
                    // sorted pair.
                    fetchStateForSku(sku)
                }
            }
            // update persisted content state and user properties state
            .doAfterSuccess { pair ->
                appContentStateRepository.saveAppContentState(pair.first)
                // This runs after the subscriber receives the state. FREE is persisted too, with a
                // blank active SKU.
                userPropertyRepository.setAppContentState(pair.first)
                userPropertyRepository.setSku(pair.second)
            }
            .map { pair ->
                pair.first
            }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    private fun fetchRemoteContentState(msisdn: String): Single<Pair<AppContentState, String>> {
        return liteRepository
            .fetchSkuForMsisdn(msisdn)
            .flatMap(::fetchStateForSku)
    }

    private fun fetchSkuIfBlindAuthEnabled(
        isBlindAuthEnabled: Boolean
    ): Single<Pair<AppContentState, String>> {
        return if (isBlindAuthEnabled) {
            fetchUserMsisdnUseCase.getAuthToken()
                .flatMap { msisdn -> fetchRemoteContentState(msisdn) }
        } else {
            Single.just(AppContentState.FREE to "")
        }
    }

    private fun fetchStateForSku(sku: String): Single<Pair<AppContentState, String>> {
        return if (sku.isBlank()) {
            Single.just(AppContentState.FREE to sku)
        } else {
            fetchLiteStateForSku(sku)
        }
    }

    /**
     * A failed purchase check resolves to FULL, not FREE.
     */
    private fun fetchLiteStateForSku(sku: String): Single<Pair<AppContentState, String>> {
        return isLiteSkuUseCase
            .checkSkuPurchased(sku)
            .map { isLiteSku -> getContentStateForSku(isLiteSku) }
            .map { it to sku }
            .onErrorReturn { getContentStateForSku(false) to sku }
    }

    /**
     * FREE never comes from here; it only arises from a blank SKU.
     */
    private fun getContentStateForSku(isLiteSku: Boolean): AppContentState {
        return if (isLiteSku) {
            AppContentState.LITE
        } else {
            AppContentState.FULL
        }
    }

}
