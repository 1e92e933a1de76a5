package app.preferences

import org.kodein.di.TypeReference

import network.ConnectivityNetworkStatus

/**
 * Binds TypeReference to ConnectivityNetworkStatus; this class declares no members of its own.
 */
internal class SessionProvider : TypeReference<ConnectivityNetworkStatus>()
