/*
 * Wraps TextView's three-method TextWatcher so callers pass one lambda, which gets the text after
 * each change.
 */
package extensions

import android.text.Editable
import android.text.TextWatcher
import android.widget.TextView

/**
 * Runs [action] after each change of the text.
 */
fun TextView.afterTextHasChanged(action: (Editable?) -> Unit) {
    // Every call registers a new watcher, and earlier ones stay attached.
    addTextChangedListener(object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        override fun afterTextChanged(s: Editable?) = action(s)
    })
}
