/*
 * Process-wide channel for pincodes read from SMS; subscribers get only values emitted after they
 * subscribe.
 */
package com.drabeza.blockbuilder.auth.providers.msisdn

import io.reactivex.subjects.PublishSubject

internal object PincodeSmsPublishSubjectHolder {
    val pincodeSmsPublishSubject: PublishSubject<String> = PublishSubject.create()
}
