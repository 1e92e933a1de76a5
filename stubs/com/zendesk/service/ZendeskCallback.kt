/*
 * Stand-in for the Zendesk SDK's callback and error types (com.zendesk.service), which no
 * registry here serves; used by the stand-in zendesk.support request provider.
 */
package com.zendesk.service

abstract class ZendeskCallback<T> {

    abstract fun onSuccess(result: T)

    abstract fun onError(error: ErrorResponse?)
}

class ErrorResponse(val reason: String?)
