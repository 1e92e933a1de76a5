package app.preferences

import org.kodein.di.TypeReference

import network.NetworkStatus

/**
 * Binds TypeReference to NetworkStatus; this class adds no members of its own.
 */
internal class ConfigProvider : TypeReference<NetworkStatus>()
