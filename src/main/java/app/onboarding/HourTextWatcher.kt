/*
 * Keeps the hour field at 23 or below by rewriting it while the user types.
 */
package app.onboarding

import com.drabeza.meditation.vivo.R
import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText

class HourTextWatcher(private val fragment: ScheduleTimeFragment) : TextWatcher {
    override fun afterTextChanged(editable: Editable?) {
    }

    override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {
        // Typing "45" sets the text to "23"; that setText calls this watcher again, which then
        // sees 23 and stops.
        if (text.toString().isNotEmpty() && text.toString().toInt() > 23) {
            fragment.requireView().findViewById<EditText>(R.id.time_hour_input)!!.setText("23")
        }
    }
}
