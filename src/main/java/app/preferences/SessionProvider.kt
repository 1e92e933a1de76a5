package app.preferences

import network.ConnectivityNetworkStatus
import v9.E_2

/**
 * Binds E_2 to ConnectivityNetworkStatus; this class declares no members of its own.
 */
internal class SessionProvider : E_2<ConnectivityNetworkStatus>()
