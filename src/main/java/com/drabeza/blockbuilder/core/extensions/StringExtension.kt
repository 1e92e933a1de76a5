/*
 * String helpers for parsing dates, stripping quotes, accents and HTML, and normalizing spaces and
 * dashes.
 */
package com.drabeza.blockbuilder.core.extensions

import android.os.Build
import android.text.Html
import java.text.Normalizer
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

@Throws(ParseException::class)
fun String.toDate(pattern: String): Date {
    // Parsing uses the device locale; a text whose start doesn't fit the pattern throws
    // ParseException.
    return SimpleDateFormat(pattern, Locale.getDefault()).parse(this)
}

fun String.removeQuotationMarks() = this.replace("\"", "").replace("'", "")

@Suppress("DEPRECATION")
fun String.escapeHtml() = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
    Html.fromHtml(this, Html.FROM_HTML_MODE_LEGACY).toString()
} else {
    Html.fromHtml(this).toString()
}

fun String.isNotIn(set: Set<String>) = !set.contains(this)

fun String.spaceToUnderline() = this.replace(" ", "_")

/**
 * Removes a dash only when a space follows it: "a- b" becomes "ab".
 */
fun String.removeDashes() = this.replace("- ", "")

fun String.removeAccents(): String {
    // NFD splits each accented letter into a base letter plus a mark, and the regex drops every
    // non-ASCII character, so "ação" becomes "acao".
    val string = Normalizer.normalize(this, Normalizer.Form.NFD)

    return "[^\\p{ASCII}]".toRegex().replace(string, "")
}

fun String.lowercaseReplaceSpacesWithDash(): String =
    this.lowercase(Locale.ROOT).replace(' ', '-')
