/*
 * Removes every character matched by \s, such as tabs and newlines, not only spaces.
 */
package com.drabeza.blockbuilder.privacy.util

fun String.removeSpaces(): String = replace("\\s".toRegex(), "")
