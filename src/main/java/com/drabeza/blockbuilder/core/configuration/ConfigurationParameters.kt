/*
 * Pairs the embedded fallback JSON's raw resource id with the remote JSON URL.
 */
package com.drabeza.blockbuilder.core.configuration

class ConfigurationParameters(
    val embeddedJsonConfiguration: Int,
    val remoteJsonUrl: String
)
