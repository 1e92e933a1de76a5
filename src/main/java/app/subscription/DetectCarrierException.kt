/*
 * Exception type built from a DetectCarrierResponse; the base Exception gets no message.
 */
package app.subscription

import com.drabeza.kiwi.sdk.provider.purchase.sbs.api.model.DetectCarrierResponse

class DetectCarrierException(response: DetectCarrierResponse) : Exception()
