/*
 * Shows or hides the clear_text_icon inside a container view so that it tracks whether the watched
 * text is empty. Only afterTextChanged does any work; the other two TextWatcher hooks are empty.
 */
package com.drabeza.meditation.vivo.presentation.profile.view

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.ImageView
import com.drabeza.meditation.vivo.R

class ClearIconWatcher internal constructor(private val container: View) : TextWatcher {

    override fun afterTextChanged(editable: Editable?) {

        // The check is true when editable is null or its text is empty, since null != false holds.
        // So "" hides the icon and "a" shows it.
        if (editable?.toString()?.isEmpty() != false) {
            // The icon is looked up on each change, and if the container has no clear_text_icon
            // the safe call leaves nothing changed.
            container.findViewById<ImageView>(R.id.clear_text_icon)?.visibility = View.GONE
        } else {
            container.findViewById<ImageView>(R.id.clear_text_icon)?.visibility = View.VISIBLE

        }
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
    }
}
