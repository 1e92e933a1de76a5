package actions

import io.reactivex.functions.Action
import meditation.base.MeditationDownloadDialog

/**
 * Runs when a download dialog's download lookup completes: the spinner that show() put up gives
 * way to the duration rows.
 */
class DownloadCompleteAction(private val dialog: MeditationDownloadDialog) : Action {

    override fun run() {
        dialog.hideLoading()
    }
}
