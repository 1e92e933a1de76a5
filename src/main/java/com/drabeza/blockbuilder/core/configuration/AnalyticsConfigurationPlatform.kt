/*
 * Holds three nullable Boolean flags, one for each named platform.
 */
package com.drabeza.blockbuilder.core.configuration

data class AnalyticsConfigurationPlatform(

    val kiwi: Boolean?,

    val facebook: Boolean?,

    val firebase: Boolean?

)
