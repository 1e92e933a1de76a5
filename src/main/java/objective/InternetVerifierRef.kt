package objective

import org.kodein.di.TypeReference

import network.NetworkStatus

/**
 * Subclass of TypeReference whose only addition is the NetworkStatus type argument.
 */
internal class InternetVerifierRef : TypeReference<NetworkStatus>()
