package meditation.base

import android.view.View

/**
 * The click on one row of MeditationDownloadDialog: indexes 0 to 2 are the short, medium and long
 * durations, 3 is the remove-download action.
 */
class DurationClickListener(
    private val dialog: MeditationDownloadDialog,
    private val index: Int
) : View.OnClickListener {

    override fun onClick(view: View) {
        when (index) {
            0 -> dialog.onShortClicked(view)
            1 -> dialog.onMediumClicked(view)
            2 -> dialog.onLongClicked(view)
            else -> dialog.onRemoveDownloadClicked(view)
        }
    }
}
