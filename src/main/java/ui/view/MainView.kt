/*
 * Declares what a main screen must handle: user actions such as back, reload, share and play, plus
 * showing loading, empty, error, message, status and dialog states, and opening links.
 */
package ui.view

interface MainView {
    fun navigateBack()
    fun onClose()
    fun refresh()
    fun reload()
    fun openSettings()
    fun onSubmit()
    fun onShare()
    fun onSelect()
    fun openDetail()
    fun onPlay()

    fun showLoading()
    fun onLoaded()
    fun hideLoading()
    fun onEmpty()
    fun showError(message: String)
    fun showMessage(message: String)
    fun showStatus(message: String, cancellable: Boolean)
    fun dismiss()
    fun showDialog(title: String, message: String, confirm: String)
    fun goBack()
    fun openLink(title: String, url: String)
}
