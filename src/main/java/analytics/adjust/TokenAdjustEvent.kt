/*
 * Defines an analytics event that carries only a name, computed once in init by mapping the
 * constructor's type to a fixed token.
 */
package analytics.adjust

import com.drabeza.blockbuilder.auth.analytics.adjust.base.IdentifiedAdjustAnalyticsEvent

class TokenAdjustEvent(@JvmField val type: Int): IdentifiedAdjustAnalyticsEvent() {

    override var name: String

    init {
        // Types 1 through 16 each get their own token, while 0, negative numbers and 17 upward all
        // share the fallback.
        this.name = when(type) {
            1 -> "n3f22n"
            2 -> "e2wqju"
            3 -> "qp4hqt"
            4 -> "ycg8j3"
            5 -> "3ik2bk"
            6 -> "fmaqbn"
            7 -> "ptgr2s"
            8 -> "gm8n0w"
            9 -> "oyfo0q"
            10 -> "tb5dr5"
            11 -> "yo7dlj"
            12 -> "fcod3m"
            13 -> "pcbcro"
            14 -> "qorc1i"
            15 -> "hp1bbl"
            16 -> "si6ovy"
            else -> "2xfux8"
        }
    }
}
