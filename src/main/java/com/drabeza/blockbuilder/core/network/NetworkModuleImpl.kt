/*
 * Reports the current connection state from the system ConnectivityManager's active network info,
 * either as a NetworkModule connection type or as a simple connected flag.
 */
package com.drabeza.blockbuilder.core.network

import android.content.Context
import android.net.ConnectivityManager

class NetworkModuleImpl(
    val context: Context
) : NetworkModule {

    override fun getNetworkConnectionType(): NetworkModule.NetworkConnectionType {
        val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
        val activeNetworkInfo = connectivityManager?.activeNetworkInfo

        return when {
            activeNetworkInfo == null -> NetworkModule.NetworkConnectionType.DISCONNECTED

            // A network that is still connecting passes this check and is classified by type
            // below.
            !activeNetworkInfo.isConnectedOrConnecting -> NetworkModule.NetworkConnectionType.DISCONNECTED

            // Only Wi-Fi and mobile types are recognized; any other active network type, such as
            // Ethernet, falls to DISCONNECTED.
            activeNetworkInfo.type == ConnectivityManager.TYPE_WIFI -> NetworkModule.NetworkConnectionType.WIFI

            activeNetworkInfo.type == ConnectivityManager.TYPE_MOBILE -> NetworkModule.NetworkConnectionType.MOBILE_DATA

            else -> NetworkModule.NetworkConnectionType.DISCONNECTED
        }
    }

    override fun isConnectedToNetwork(): Boolean {
        val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

        // Unlike the type check above, this counts any active network as connected, even one that
        // is neither connected nor connecting.
        return cm.activeNetworkInfo != null
    }
}
