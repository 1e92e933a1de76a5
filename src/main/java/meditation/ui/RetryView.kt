/*
 * Lets a presenter show or hide a retry control.
 */
package meditation.ui

interface RetryView {
    fun showRetry()
    fun hideRetry()
}
