/*
 * Persistable consent record with account details plus iOS and Android consents, either of which
 * may be null.
 */
package com.drabeza.blockbuilder.privacy.domain.entities

import com.drabeza.blockbuilder.persistence.BasePersistenceModel

data class UserPrivacyConsent constructor(
    val account_information: AccountInformation = AccountInformation(),
    val ios: PlatformConsents?,
    val android: PlatformConsents?
) : BasePersistenceModel
