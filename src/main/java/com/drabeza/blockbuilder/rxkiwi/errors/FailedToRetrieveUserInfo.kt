/*
 * Error emitted when user info cannot be fetched or is null.
 */
package com.drabeza.blockbuilder.rxkiwi.errors

class FailedToRetrieveUserInfo : Throwable()
