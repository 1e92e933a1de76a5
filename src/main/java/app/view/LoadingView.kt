/*
 * Loading-view contract: setup, showing a text message, and hiding the loading state.
 */
package app.view

interface LoadingView {
    fun initialize()
    fun showMessage(message: String)
    fun hideLoading()
}
