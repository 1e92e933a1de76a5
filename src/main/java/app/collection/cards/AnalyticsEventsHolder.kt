package app.collection.cards

import network.NetworkStatus
import v9.E_2

/**
 * Fixes E_2's type argument to NetworkStatus and adds no members.
 */
class AnalyticsEventsHolder: E_2<NetworkStatus>()
