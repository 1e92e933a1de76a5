package app.service

import com.drabeza.meditation.vivo.data.model.FetchUserPlanResponse
import io.reactivex.Single
import retrofit2.http.GET
import retrofit2.http.Path

/**
 * The plan (SKU) the backend keeps for a phone number.
 */
interface UserPlanService {

    @GET("user-plan/{msisdn}")
    fun fetchUserPlan(@Path("msisdn") msisdn: String): Single<FetchUserPlanResponse>

    /** The backend answered, but with no SKU for [msisdn]. */
    class NullSkuException(msisdn: String) : Exception("No plan SKU for $msisdn")
}
