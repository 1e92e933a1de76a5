package objective

import v9.E_2
import network.NetworkStatus

/**
 * Subclass of E_2 whose only addition is the NetworkStatus type argument.
 */
internal class InternetVerifierRef : E_2<NetworkStatus>()
