/*
 * Long-press listener with two modes chosen by constructor. For the auth fragment it forwards to
 * the fragment's hidden e-mail handler. For an activity it copies the local account context as
 * JSON to the clipboard and shows it in a toast. The mode is kept in kind and the target as Any,
 * which onLongClick casts back.
 */
package com.drabeza.blockbuilder.auth.flow.chooseAuthOption.view

import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.view.View
import android.widget.Toast
import com.drabeza.blockbuilder.core.injection.provideRxKiwiAccountManagement
import org.json.JSONObject

class ChooseAuthOptionLongClickListener: View.OnLongClickListener {

    private val kind: Int

    private val target: Any

    constructor(fragment: ChooseAuthOptionFragment) : super() {
        this.kind = 0
        this.target = fragment
    }

    // The settings security screen's long press (SecurityActivity); only its Activity is used.
    constructor(activity: Activity) : super() {
        this.kind = 1
        this.target = activity
    }

    override fun onLongClick(view: View): Boolean {
        when (this.kind) {
            0 -> {
                return ChooseAuthOptionFragment.onHiddenEmailLongClick(this.target as ChooseAuthOptionFragment, view)
            }
            else -> {
                // Copies the local account context to the clipboard and shows it
                val target = this.target as Activity
                // blockingGet holds the calling thread, here the UI thread, until the profile
                // arrives, and rethrows any error out of onLongClick.
                val account = provideRxKiwiAccountManagement().retrieveLocalAccountProfile().blockingGet()
                val context = JSONObject(account.context as Map<*, *>).toString()
                (target.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager)
                    .setPrimaryClip(ClipData.newPlainText("ACC", context))

                Toast.makeText(target, context, Toast.LENGTH_LONG).show()
                return true
            }
        }
    }
}
