/*
 * Persistable login record pairing an authentication platform name with optional MSISDN details,
 * exposing a fixed key constant.
 */
package com.drabeza.blockbuilder.auth.persistence

import com.drabeza.blockbuilder.persistence.BasePersistenceModel

data class LoginPersistenceModel(
        var authenticationPlatform: String?,
        var msisdnPincode: AccountPersistenceMsisdnPincode?
) : BasePersistenceModel {

    companion object {
        /**
         * Constant key string exposed on the companion object for this model.
         */
        const val PERSISTENCE_KEY = "com.drabeza.components.account"
    }

}
