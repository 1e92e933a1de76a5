/*
 * Keeps the minute field at 59 or below by rewriting it while the user types.
 */
package app.onboarding

import com.drabeza.meditation.vivo.R
import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText

class MinuteTextWatcher(private val fragment: ScheduleTimeFragment) : TextWatcher {
    override fun afterTextChanged(editable: Editable?) {
    }

    override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {
        // Typing "75" sets the text to "59"; that setText calls this watcher again, which then
        // sees 59 and stops.
        if (text.toString().isNotEmpty() && text.toString().toInt() > 59) {
            fragment.requireView().findViewById<EditText>(R.id.time_minute_input)!!.setText("59")
        }
    }
}
