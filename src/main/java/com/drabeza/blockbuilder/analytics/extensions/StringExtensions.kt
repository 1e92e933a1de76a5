package com.drabeza.blockbuilder.analytics.extensions

import java.text.Normalizer

/**
 * Remove character marks such as cedilla,
 * accents and diaereses
 */
fun String.removeAccents() = Normalizer.normalize(this, Normalizer.Form.NFD).replace("[^\\p{ASCII}]".toRegex(), "")

/**
 * Replace all the spaces in the string with underlines
 */
fun String.spaceToUnderline() = this.replace(" ", "_")

/**
 * Remove all the dashes followed by a space from the string
 */
fun String.removeDashes() = this.replace("- ", "")

/**
 * Remove quotation marks from string
 */
fun String.removeQuotationMarks() = this.replace("\"", "").replace("'", "")
