/*
 * Holds a company's keyword, title, message and logo as non-null strings.
 */
package com.drabeza.meditation.vivo.data.model

data class B2BCompanyData(
    val keyword: String,
    val title: String,
    val message: String,
    val logo: String
)
