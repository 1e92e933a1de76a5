/*
 * Applies one of four transforms to an untyped stream value, chosen by mappingType and each tied
 * to the sku given at construction.
 */
package app.subscription

import com.drabeza.meditation.vivo.data.model.FetchUserPlanResponse
import com.drabeza.meditation.vivo.domain.model.AppContentState
import app.meditation.usecases.AppContentStateUseCase
import io.reactivex.functions.Function

class ResultMapper(
    private val sku: String,
    private val mappingType: Int
) : Function<Any, Any> {

    override fun apply(t: Any): Any {
        // Inputs are cast unchecked to the type the mode expects, so a mismatched type throws
        // ClassCastException. Any mode other than 0, 1 and 2 treats the input as a Throwable.
        return when (mappingType) {
            0 -> SubscriptionPlanRepository.containsSku(sku, t as List<*>)
            1 -> SubscriptionPlanRepository.extractSku(sku, t as FetchUserPlanResponse)
            2 -> Pair(t as AppContentState, sku)
            else -> AppContentStateUseCase.fullStateOnError(sku, t as Throwable)
        }
    }
}
