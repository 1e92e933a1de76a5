/*
 * Walks a throwable's cause chain, firing one callback at the first element that meets a condition
 * and another if no element does.
 */
package com.drabeza.blockbuilder.mediaplayer.commons.extension

inline fun Throwable.forEachExceptionCauseElement(
    breakCondition: (Throwable) -> Boolean,
    onBreakAction: () -> Unit,
    onBreakActionNeverReached: () -> Unit) {

    // Starts at the receiver itself, so the outermost throwable is tested before any of its
    // causes.
    var currentException: Throwable? = this

    while (currentException != null) {
        if (breakCondition.invoke(currentException)) {
            onBreakAction.invoke()
            return
        }
        currentException = currentException.cause
    }

    onBreakActionNeverReached.invoke()
}
