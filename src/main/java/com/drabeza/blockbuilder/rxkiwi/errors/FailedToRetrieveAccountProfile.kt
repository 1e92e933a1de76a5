/*
 * Error for a failed account profile fetch that carries the response.
 */
package com.drabeza.blockbuilder.rxkiwi.errors

import com.drabeza.kiwi.sdk.api.model.account.FetchAccountResponse

class FailedToRetrieveAccountProfile(private val fetchAccountResponse: FetchAccountResponse) : Throwable() {

    /**
     * Appends the response's string form to the inherited message.
     */
    override val message: String?
        get() = super.message + " BELOW MESSAGE = $fetchAccountResponse"
}
