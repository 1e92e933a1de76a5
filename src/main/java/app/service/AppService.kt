/*
 * Builds a Retrofit client and hands out the UserPlanService interface from it; calls return
 * RxJava 2 types and response bodies are parsed by Gson.
 */
package app.service

import com.drabeza.blockbuilder.core.injection.provideContext
import com.drabeza.meditation.vivo.R
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

/**
 * The app's own backend; its address is the string resource app_service_endpoint.
 */
class AppService {

    /**
     * Built once per AppService instance, on the first userPlanService call, which is also when
     * the endpoint string is read.
     */
    private val retrofit: Retrofit by lazy {
        Retrofit.Builder()
            .baseUrl(provideContext().getString(R.string.app_service_endpoint))
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .addConverterFactory(GsonConverterFactory.create())
            .build()
    }

    /**
     * Each call creates a new service proxy over the same shared client.
     */
    fun userPlanService(): UserPlanService = retrofit.create(UserPlanService::class.java)
}
