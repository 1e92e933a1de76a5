/*
 * Carries the raw Gson JSON tree of per-module component settings.
 */
package com.drabeza.blockbuilder.core.configuration

import com.google.gson.JsonObject

data class Configuration(

    val componentsConfiguration: JsonObject

)
