/*
 * Builds an analytics event whose name is a fixed token chosen by an integer type, and whose
 * params hold the caller's strings under a key that depends on that type. One constructor takes a
 * single content name; the other takes a plan and a price. In both, one when over type assigns
 * name and params on every branch, so each object is fully set by the time its constructor
 * returns.
 */
package analytics.adjust

import com.drabeza.blockbuilder.auth.analytics.adjust.base.IdentifiedAdjustAnalyticsEvent

class ContentAdjustEvent: IdentifiedAdjustAnalyticsEvent {

    @JvmField
    val type: Int

    override var name: String

    override var params: Map<String, String>

    constructor(meditationName: String, type: Int) {
        this.type = type

        // Types 4, 6, 7 and anything outside 1–9 fall to else, so type 6 passed to this
        // constructor gets the fallback token rather than the plan one.
        when(type) {
            1 -> {
                this.name = "y9wx9n"
                this.params = mapOf("meditacao" to meditationName)
            }
            2 -> {
                this.name = "ftfmtc"
                this.params = mapOf("evento" to meditationName)
            }
            3 -> {
                this.name = "qjitig"
                this.params = mapOf("meditacao" to meditationName)
            }
            5 -> {
                this.name = "idpvqo"
                this.params = mapOf("meditacao" to meditationName)
            }
            8 -> {
                this.name = "9ywjql"
                this.params = mapOf("colecao" to meditationName)
            }
            9 -> {
                this.name = "kegzeq"
                this.params = mapOf("objetivo" to meditationName)
            }
            else -> {
                this.name = "15g20h"
                this.params = mapOf("meditacao" to meditationName)
            }
        }
    }

    constructor(planType: String, price: String, type: Int) {
        this.type = type

        // Only types 6 and 7 store the two strings as plan and price; any other type puts them
        // under two different keys.
        when(type) {
            6 -> {
                this.name = "7mw6bn"
                this.params = mapOf("plano" to planType, "preco" to price)
            }
            7 -> {
                this.name = "xhshrm"
                this.params = mapOf("plano" to planType, "preco" to price)
            }
            else -> {
                this.name = "vongkp"
                this.params = mapOf("objetivo" to planType, "colecao" to price)
            }
        }
    }
}
