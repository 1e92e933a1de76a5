/*
 * Caps AlarmActivity's minute field at 59: once the typed text parses above 59, the EditText is
 * overwritten with "59".
 */
package com.drabeza.meditation.vivo.presentation.settings.view

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText
import com.drabeza.meditation.vivo.R

class MinuteInputWatcher(private val activity: AlarmActivity) : TextWatcher {

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        // Rewriting the field calls this method again, but "59" fails the > 59 test, so it stops
        // after one round.
        if (s.toString().isNotEmpty() && s.toString().toInt() > 59) {
            activity.findViewById<EditText>(R.id.minute)?.setText("59")
        }
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        // Nao usado
    }

    override fun afterTextChanged(s: Editable?) {
        // Nao usado
    }
}
