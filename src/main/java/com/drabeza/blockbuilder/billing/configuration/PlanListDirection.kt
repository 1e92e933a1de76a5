package com.drabeza.blockbuilder.billing.configuration

import B3.b_2

/**
 * The manager falls back to HORIZONTAL when either plan list direction is unset.
 */
internal enum class PlanListDirection {
    @b_2("HORIZONTAL")
    HORIZONTAL,

    @b_2("VERTICAL")
    VERTICAL,
}
