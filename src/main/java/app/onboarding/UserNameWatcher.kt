/*
 * Rewrites the greeting label of UserNameFragment on every change to the name field.
 */
package app.onboarding

import com.drabeza.meditation.vivo.R
import android.text.Editable
import android.text.TextWatcher
import android.widget.TextView

class UserNameWatcher(private val fragment: UserNameFragment) : TextWatcher {
    override fun afterTextChanged(editable: Editable?) {
    }

    override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {
        // Blank text such as "  " brings back the hint; anything else, such as "Sam", fills the
        // hello label with the raw text, spaces included.
        if (text == null || text.isBlank()) {
            // If the fragment has no view, the safe calls make this do nothing.
            fragment.view?.findViewById<TextView>(R.id.user_name_angry_label)
                    ?.setText(fragment.getString(R.string.user_name_hint))
        } else {
            fragment.view?.findViewById<TextView>(R.id.user_name_angry_label)
                    ?.setText(fragment.getString(R.string.user_name_hello_label, text.toString()))
        }
    }

}
