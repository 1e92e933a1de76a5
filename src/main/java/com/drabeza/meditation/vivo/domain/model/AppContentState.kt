/*
 * Pairs each content level with its stored string and a priority: FULL 2, LITE 1, FREE 0.
 */
package com.drabeza.meditation.vivo.domain.model

enum class AppContentState(val value: String, val priority: Int) {
    FULL("full", 2),
    LITE("lite", 1),
    FREE("free", 0);

    companion object {
        /**
         * Matches the exact, case-sensitive string, so "Full" or an unknown value returns null.
         */
        fun fromValue(value: String): AppContentState? {
            return AppContentState.values().firstOrNull { it.value == value }
        }
    }
}
