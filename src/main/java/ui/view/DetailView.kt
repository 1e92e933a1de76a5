/*
 * Declares the back, empty-state, retry and refresh callbacks a detail screen implements.
 */
package ui.view

interface DetailView {
    fun onBack()
    fun showEmpty()
    fun onRetry()
    fun refresh()
}
