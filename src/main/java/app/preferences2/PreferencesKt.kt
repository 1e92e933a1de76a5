/*
 * Adds an extension that writes one string preference and saves it asynchronously with apply.
 */
package app.preferences2

import android.content.SharedPreferences

fun SharedPreferences.putStringAndApply(
    key: String,
    value: String,
) = edit()?.putString(key, value)?.apply()
