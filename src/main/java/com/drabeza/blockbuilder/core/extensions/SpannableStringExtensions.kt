/*
 * Makes a phrase in a string tappable and sets up a TextView to deliver taps to it.
 */
package com.drabeza.blockbuilder.core.extensions

import android.graphics.Color
import android.text.SpannableString
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.view.View
import android.widget.TextView

fun String.toSpannableString(): SpannableString = SpannableString(this)

fun SpannableString.addSpanClick(
    clickableText: String,
    clickAction: (View) -> Unit
): SpannableString {
    val selectedSpan = this
    // Only the first occurrence is used; clickableText must be present, because indexOf would give
    // -1 and setSpan rejects a negative start.
    val startIndex = selectedSpan.indexOf(clickableText)

    selectedSpan.setSpan(
        clickableSpan { clickAction(it) },
        startIndex,
        startIndex + clickableText.length,
        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
    )

    return selectedSpan
}

fun TextView.setSpannableText(spannableString: SpannableString) {
    this.text = spannableString
    // LinkMovementMethod routes touches to ClickableSpans, and the transparent highlight hides the
    // flash on tap.
    this.movementMethod = LinkMovementMethod.getInstance()
    this.highlightColor = Color.TRANSPARENT
}
