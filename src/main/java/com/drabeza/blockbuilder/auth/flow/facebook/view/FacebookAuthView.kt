/*
 * Callbacks through which the Facebook login presenter reports the login outcome.
 */
package com.drabeza.blockbuilder.auth.flow.facebook.view

interface FacebookAuthView {
    fun finishWithSuccess()
    fun finishWithError(error: Throwable)
}
