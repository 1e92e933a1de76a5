/*
 * Error signalled when the user's current country cannot be discovered.
 */
package com.drabeza.blockbuilder.rxkiwi.errors

class FailedDiscoveringUserCurrentCountry : Throwable()
