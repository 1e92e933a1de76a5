/*
 * Maps ConnectivityManager's Wi-Fi and mobile network info to a ConnectionType. Wi-Fi is checked
 * first, so a device with both active reports WIFI. A connecting network counts as connected.
 */
package network

import android.content.Context
import android.net.ConnectivityManager

class ConnectivityNetworkStatus(private val context: Context) : NetworkStatus {

    override fun getConnectionType(): NetworkStatus.ConnectionType {

        var result = NetworkStatus.ConnectionType.NO_CONNECTION

        val cm = context
                .getSystemService(android.content.Context.CONNECTIVITY_SERVICE) as ConnectivityManager

        // getNetworkInfo returns null for network types the device lacks, hence the null checks
        // below.
        val wifi = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI)
        val mobile = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE)

        if (wifi != null && wifi.isConnectedOrConnecting) {
            result = NetworkStatus.ConnectionType.WIFI
        } else if (mobile != null && mobile.isConnectedOrConnecting) {
            result = NetworkStatus.ConnectionType.MOBILE_DATA
        }

        return result
    }
}
