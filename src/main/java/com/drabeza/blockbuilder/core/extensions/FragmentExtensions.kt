/*
 * Fragment helpers for opening URLs, hiding the soft keyboard and showing message dialogs; the
 * dialogs need an attached context.
 */
package com.drabeza.blockbuilder.core.extensions

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.inputmethod.InputMethodManager
import androidx.annotation.StringRes
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment

fun Fragment.navigateToBrowser(url: String) {
    Intent(Intent.ACTION_VIEW).apply {
        data = Uri.parse(url)
    }.also {
        startActivity(it)
    }
}

fun Fragment.hideKeyboard() {

    // A detached fragment has no activity, so nothing happens.
    val activity = activity ?: return

    activity.currentFocus?.let {
        // Check if no view has focus:
        val inputMethodManager = activity.getSystemService(
            Activity.INPUT_METHOD_SERVICE
        ) as InputMethodManager? ?: return
        // The focused view's window token tells the input method which window's keyboard to close;
        // flags 0 keeps the default behavior.
        inputMethodManager.hideSoftInputFromWindow(it.windowToken, 0)
    }
}

fun Fragment.showAlertDialog(@StringRes text: Int) {
    // getString needs the fragment to be attached and throws otherwise, unlike the String
    // overload, which silently does nothing when context is null.
    showAlertDialog(getString(text))
}

fun Fragment.showAlertDialog(text: String) =
    context?.let {
        AlertDialog.Builder(it)
            .setMessage(text)
            .create()
            .show()
    }

fun Fragment.showAlertDialogWithTitle(title: String, text: String) =
    context?.let {
        AlertDialog.Builder(it)
            .setTitle(title)
            .setMessage(text)
            .create()
            .show()
    }
