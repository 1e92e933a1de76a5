/*
 * Small helpers: HTTP method checks, argument and null checks that throw with fixed messages, and
 * shortcuts for view visibility and snackbars.
 */
package app.util

import android.view.View
import android.widget.TextView
import com.google.android.material.R
import com.google.android.material.snackbar.Snackbar

/**
 * Exact, case-sensitive match on five method names, so "post" returns false.
 */
fun String.hasRequestBody(): Boolean =
    this == "POST" || this == "PUT" || this == "PATCH" || this == "PROPPATCH" || this == "REPORT"

fun View.becomeInvisible() {
    visibility = View.INVISIBLE
}

/**
 * Accepts every method hasRequestBody accepts plus five more; for example, DELETE passes here but
 * fails hasRequestBody.
 */
fun String.permitsRequestBody(): Boolean =
    hasRequestBody() || this == "OPTIONS" || this == "DELETE" || this == "PROPFIND" || this == "MKCOL" ||
        this == "LOCK"

fun checkArgument(condition: Boolean, message: String) {
    if (!condition) {
        throw IllegalArgumentException(message)
    }
}

fun checkNonNegative(maxAge: Int): Int {
    // Zero passes; a negative value throws with no message.
    if (maxAge < 0) throw IllegalArgumentException()
    return maxAge
}

fun <T> checkSet(field: T?, fieldName: Class<T>) {
    if (field == null) {
        // The message uses the class's canonical name; for example, String::class.java gives
        // "java.lang.String must be set".
        throw IllegalStateException(fieldName.canonicalName + " must be set")
    }
}

fun <T> checkNotNullWithValue(obj: T?, value: Any?): T {
    // The message is the value's string form, so a null value gives "null".
    if (obj == null) throw NullPointerException("$value")
    return obj
}

fun <T> requireNonNull(obj: T?, message: String): T {
    if (obj == null) {
        throw NullPointerException(message)
    }
    return obj
}

fun <T>requireNonNullDefault(obj: T?): T {
    if (obj == null) {
        throw NullPointerException("Argument must not be null")
    }
    return obj
}

fun <T> requireNonNullMessage(obj: T?, message: String): T {
    if (obj == null) {
        throw NullPointerException(message)
    }
    return obj
}

fun View.displayLongSnackbar(messageId: Int) {
    val snackbar = Snackbar.make(this, messageId, Snackbar.LENGTH_LONG)
    val snackbarView = snackbar.view
    // The lookup may find nothing, hence the safe call; when it succeeds, the line cap rises to
    // five so longer messages are shown.
    val textView = snackbarView.findViewById<TextView>(R.id.snackbar_text)
    textView?.maxLines = 5

    snackbar.show()
}

fun View.hide() {
    // GONE frees the view's layout space, unlike becomeInvisible, which keeps it.
    visibility = View.GONE
}

fun View.show() {
    visibility = View.VISIBLE
}
