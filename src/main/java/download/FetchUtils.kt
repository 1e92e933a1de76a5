package download

import kotlin.jvm.internal.KTypeBase
import kotlin.reflect.KType
import kotlin.reflect.javaType
import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkInfo
import java.lang.reflect.Type

@OptIn(ExperimentalStdlibApi::class)
internal fun KType.javaType(): Type {
    // Uses the type's own Java type when it is not null and computes it otherwise; the cast throws
    // ClassCastException when the receiver is not a KTypeBase.
    val type: KType = this
    return (this as KTypeBase).javaType ?: type.javaType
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
