/*
 * Reports whether the device has a connection, and whether it is Wi-Fi or mobile data.
 */
package com.drabeza.blockbuilder.core.network

interface NetworkModule {

    fun getNetworkConnectionType(): NetworkConnectionType

    fun isConnectedToNetwork(): Boolean

    enum class NetworkConnectionType {
        WIFI,
        MOBILE_DATA,
        DISCONNECTED
    }
}
