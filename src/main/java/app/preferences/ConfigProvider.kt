package app.preferences

import network.NetworkStatus
import v9.E_2

/**
 * Binds E_2 to NetworkStatus; this class adds no members of its own.
 */
internal class ConfigProvider : E_2<NetworkStatus>()
