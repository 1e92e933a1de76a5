/*
 * Error emitted when a shared settings fetch reports failure.
 */
package com.drabeza.blockbuilder.rxkiwi.errors

class FailedToRetrieveSharedSettings : Throwable()
