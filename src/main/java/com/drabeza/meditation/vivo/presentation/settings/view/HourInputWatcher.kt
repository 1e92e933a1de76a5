/*
 * Caps AlarmActivity's hour field at 23: once the typed text parses above 23, the EditText is
 * overwritten with "23".
 */
package com.drabeza.meditation.vivo.presentation.settings.view

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText
import com.drabeza.meditation.vivo.R

class HourInputWatcher(private val activity: AlarmActivity) : TextWatcher {

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        // Rewriting the field calls this method again, but "23" fails the > 23 test, so it stops
        // after one round.
        if (s.toString().isNotEmpty() && s.toString().toInt() > 23) {
            activity.findViewById<EditText>(R.id.hour)?.setText("23")
        }
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        // Não usado
    }

    override fun afterTextChanged(s: Editable?) {
        // Não usado
    }
}
