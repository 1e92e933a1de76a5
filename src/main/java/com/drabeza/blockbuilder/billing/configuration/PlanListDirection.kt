/*
 * Sets the orientation of plan lists, and SerializedName fixes the JSON tokens that Gson accepts.
 */
package com.drabeza.blockbuilder.billing.configuration

import com.google.gson.annotations.SerializedName

enum class PlanListDirection {
    @SerializedName("HORIZONTAL")
    HORIZONTAL,

    @SerializedName("VERTICAL")
    VERTICAL,
}
