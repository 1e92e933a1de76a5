/*
 * Activity helpers for opening screens or URLs, finishing with a result code, and showing message
 * dialogs and short toasts; the resource-id overloads resolve their text before showing it.
 */
package com.drabeza.blockbuilder.core.extensions

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.widget.Toast
import androidx.annotation.StringRes
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity

// Abre a activity indicada pelo parâmetro de tipo
inline fun <reified T : Activity> AppCompatActivity.navigateTo() {
    startActivity(Intent(this, T::class.java))
}

/**
 * Builds an ACTION_VIEW intent from the parsed URL so an app that handles its scheme opens it; if
 * no app handles it, startActivity throws.
 */
fun AppCompatActivity.navigateToBrowser(url: String) {
    Intent(Intent.ACTION_VIEW).apply {
        data = Uri.parse(url)
    }.also { intent ->
        startActivity(intent)
    }
}

fun AppCompatActivity.finishWithResult(resultCode: Int) {
    // The result is set before finish so the calling activity receives it.
    setResult(resultCode)
    finish()
}

fun AppCompatActivity.finishWithResult(resultCode: Int, data: Intent) {
    setResult(resultCode, data)
    finish()
}

fun AppCompatActivity.showAlertDialog(@StringRes text: Int) {
    // Resolves the resource and then delegates, so both overloads show the same dialog with no
    // title and no buttons.
    showAlertDialog(getString(text))
}

fun AppCompatActivity.showAlertDialog(text: String) {
    AlertDialog.Builder(this)
        .setMessage(text)
        .create()
        .show()
}

fun AppCompatActivity.showAlertDialogWithTitle(title: String, text: String) =
    AlertDialog.Builder(this)
        .setTitle(title)
        .setMessage(text)
        .create()
        .show()

fun AppCompatActivity.showToast(@StringRes text: Int) {
    Toast.makeText(this, text, Toast.LENGTH_SHORT).show()
}

fun AppCompatActivity.showToast(text: CharSequence) {
    Toast.makeText(this, text, Toast.LENGTH_SHORT).show()
}
