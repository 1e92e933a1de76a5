/*
 * Wraps a lambda in a ClickableSpan, passing the tapped view to the lambda on each click.
 */
package com.drabeza.blockbuilder.core.extensions

import android.text.style.ClickableSpan
import android.view.View

fun clickableSpan(
    onClickAction: (View) -> Unit
): ClickableSpan {
    return object : ClickableSpan() {
        override fun onClick(widget: View) {
            onClickAction.invoke(widget)
        }
    }
}
