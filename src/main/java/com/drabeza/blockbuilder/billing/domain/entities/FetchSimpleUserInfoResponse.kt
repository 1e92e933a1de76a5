/*
 * Pairs a subscriber flag with an msisdn that may be null.
 */
package com.drabeza.blockbuilder.billing.domain.entities

data class FetchSimpleUserInfoResponse(val userIsSubscriber: Boolean,
                                       val userMsisdn: Long?)
