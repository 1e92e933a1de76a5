/*
 * Holds the string resource ids for the Zendesk URL, app id and client id.
 */
package com.drabeza.meditation.vivo.domain.model

import androidx.annotation.StringRes

data class ZendeskPrivacyInfo(
    @StringRes val zendeskUrlRes: Int,
    @StringRes val zendeskAppIdRes: Int,
    @StringRes val zendeskClientIdRes: Int
)
