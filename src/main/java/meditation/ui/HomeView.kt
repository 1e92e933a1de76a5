/*
 * Screen actions a home presenter can ask for, from dialogs to navigation.
 */
package meditation.ui

interface HomeView {
    fun showShareDialog()
    fun showRating()
    fun dismiss2()
    fun openStore()
    fun showSuccess()
    fun showPremium()
    fun showPlayer()
    fun navigateBack()
}
