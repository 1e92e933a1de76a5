/*
 * Error signalled when account subscriptions cannot be fetched.
 */
package com.drabeza.blockbuilder.rxkiwi.errors

import com.drabeza.kiwi.sdk.api.model.account.FetchAccountResponse

class FailedToFetchAccountSubscriptions(response: FetchAccountResponse?) : Throwable()
