package download

import X7.m_2
import X7.u_2
import a8.H_2
import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkInfo
import java.lang.reflect.Type

internal fun m_2.javaType(): Type {
    // Uses i() when it is not null and falls back to u_2.f otherwise; the cast throws
    // ClassCastException when the receiver is not an H_2.
    return (this as H_2).i() ?: u_2.f(this)
}

internal fun Context.isNetworkConnected(): Boolean {
    var connected = false
    val connectivityManager = getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    // No active network yields false.
    val networkInfo: NetworkInfo? = connectivityManager.activeNetworkInfo
    if (networkInfo != null && networkInfo.isConnected) {
        connected = true
    }
    return connected
}
