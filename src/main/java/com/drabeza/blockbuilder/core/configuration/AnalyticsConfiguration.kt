/*
 * Wraps one nullable set of analytics platform flags.
 */
package com.drabeza.blockbuilder.core.configuration

data class AnalyticsConfiguration(

    val platforms: AnalyticsConfigurationPlatform?

)
