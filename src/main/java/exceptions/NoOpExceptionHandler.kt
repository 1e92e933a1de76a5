/*
 * Exception handler whose handling discards both throwables it receives.
 */
package exceptions

import progression.ExceptionHandlerBase

public open class NoOpExceptionHandler : ExceptionHandlerBase() {
    override fun handleException(cause: Throwable, exception: Throwable) {
        // Do nothing
    }
}
