package dialog

import android.content.Context
import androidx.annotation.StringRes
import androidx.appcompat.app.AlertDialog

/**
 * Alert dialogs built from string resources: a titled message with one close button, a
 * confirmation whose positive button runs an action, and an error with a single dismiss button.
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

    fun show(
        context: Context,
        @StringRes title: Int,
        @StringRes message: Int,
        @StringRes positive: Int,
        onPositive: () -> Unit,
        @StringRes negative: Int
    ) {
        AlertDialog.Builder(context)
            .setTitle(title)
            .setMessage(message)
            .setPositiveButton(positive) { _, _ -> onPositive() }
            .setNegativeButton(negative, null)
            .show()
    }

    fun showError(context: Context, @StringRes title: Int, @StringRes message: Int) {
        AlertDialog.Builder(context)
            .setTitle(title)
            .setMessage(message)
            .setPositiveButton(android.R.string.ok, null)
            .show()
    }
}
