/*
 * Logging contract; logException accepts null, which implementations may ignore.
 */
package app.logging

interface Logger {
    fun logMessage(message: String)
    fun logException(throwable: Throwable?)
}
