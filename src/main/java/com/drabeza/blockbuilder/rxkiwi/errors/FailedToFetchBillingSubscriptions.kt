/*
 * Error signalled when billing subscriptions cannot be fetched.
 */
package com.drabeza.blockbuilder.rxkiwi.errors

class FailedToFetchBillingSubscriptions : Throwable()
