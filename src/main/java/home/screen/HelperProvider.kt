package home.screen

import android.app.Activity

/**
 * HomeFragment's helper jobs that sit outside the catalog contract: the update card, the store
 * listing and the rate-app dialog. start() binds the update card's click.
 */
class HelperProvider(private val listener: Listener) {

    interface Listener {
        fun getHostActivity(): Activity?
        fun showRateDialog()
        fun openStore()
        fun bindUpdateAppCard()
    }

    fun start() {
        listener.bindUpdateAppCard()
    }
}
