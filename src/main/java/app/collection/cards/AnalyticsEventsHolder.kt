package app.collection.cards

import org.kodein.di.TypeReference

import network.NetworkStatus

/**
 * Fixes TypeReference's type argument to NetworkStatus and adds no members.
 */
class AnalyticsEventsHolder: TypeReference<NetworkStatus>()
