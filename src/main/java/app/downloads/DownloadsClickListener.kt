/*
 * Click handler for the downloads screen whose behaviour is fixed by the type given at
 * construction. Type 0 finishes the activity. Any other type tracks two analytics events and then
 * shows a confirmation dialog, whose positive button is handled by PersonalDataDialogListener.
 */
package app.downloads

import analytics.adjust.TokenAdjustEvent
import android.app.AlertDialog
import android.view.View
import app.analytics.events.DownloadsDeleteEvent
import com.drabeza.blockbuilder.privacy.flow.personaldata.view.PersonalDataDialogListener
import com.drabeza.meditation.vivo.R
import com.drabeza.meditation.vivo.presentation.downloads.view.DownloadsActivity

class DownloadsClickListener(val activity: DownloadsActivity, val type: Int) :
    View.OnClickListener {

    override fun onClick(v: View?) {
        // Type 0 closes the screen, any other type asks for confirmation in a dialog
        when (type) {
            0 -> activity.finish()
            else -> activity.apply {
                // Both events are tracked before the dialog appears, so they are recorded even if
                // the user then cancels.
                TokenAdjustEvent(0).track()
                DownloadsDeleteEvent(0).track()
                // A null negative-button listener means Cancel only closes the dialog.
                AlertDialog.Builder(activity)
                    .setTitle(R.string.download_list_dialog_title)
                    .setMessage(R.string.download_list_dialog_message)
                    .setPositiveButton(
                        R.string.download_list_dialog_confirm_action,
                        PersonalDataDialogListener(activity)
                    )
                    .setNegativeButton(R.string.download_list_dialog_cancel_action, null)
                    .show()
            }
        }
    }
}
