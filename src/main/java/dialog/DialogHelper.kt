package dialog

import android.content.Context
import androidx.appcompat.app.AlertDialog

/**
 * Shows a titled message with one close button.
 */
object DialogHelper {

    fun showDialog(
        context: Context,
        titleRes: Int,
        messageRes: Int,
        closeButtonClickListener: (() -> Unit)? = null
    ) {
        AlertDialog.Builder(context)
            .setTitle(titleRes)
            .setMessage(messageRes)
            .setCancelable(false)
            .setPositiveButton(android.R.string.ok) { _, _ -> closeButtonClickListener?.invoke() }
            .show()
    }
}
