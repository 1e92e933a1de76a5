/*
 * Declares the Retrofit GET call that downloads the whole configuration JSON from a full URL. Gson
 * maps the result to Configuration, returned as an RxJava Single. The nested Builder wires an
 * OkHttp client with 2000 ms connect, write and read timeouts and body-level logging. The
 * companion builds one shared instance lazily on first use.
 */
package com.drabeza.blockbuilder.core.configuration.repository

import com.drabeza.blockbuilder.core.configuration.Configuration
import io.reactivex.Single
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.GET
import retrofit2.http.Url

interface ConfigurationApi {

    companion object {
        /**
         * Kotlin's default lazy is synchronized, so concurrent first calls still build a single
         * client and proxy.
         */
        val instance: ConfigurationApi by lazy {
            Builder().build()
        }
    }

    class Builder {

        private object Timeout {
            const val TIME: Long = 2000
            val UNIT: TimeUnit = TimeUnit.MILLISECONDS
        }

        private fun buildOkHttpClient(): OkHttpClient {
            return OkHttpClient.Builder()
                .connectTimeout(Timeout.TIME, Timeout.UNIT)
                .writeTimeout(Timeout.TIME, Timeout.UNIT)
                .readTimeout(Timeout.TIME, Timeout.UNIT)
                .addInterceptor(HttpLoggingInterceptor().setLevel(HttpLoggingInterceptor.Level.BODY))
                .build()
        }

        fun build(): ConfigurationApi {
            return Retrofit.Builder()
                .client(buildOkHttpClient())
                .baseUrl("https://a.b") // Placeholder; the full configuration URL is passed through @Url
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(ConfigurationApi::class.java)
        }
    }

    /**
     * An absolute jsonPath replaces the base URL entirely; a relative one would be resolved
     * against the base URL.
     */
    @GET
    fun getRemoteConfiguration(@Url jsonPath: String): Single<Configuration>
}
