/*
 * Stores a pincode id in the cached login model by reading it under the account key, or starting
 * from one with both constructor arguments null, then saving it back.
 */
package com.drabeza.blockbuilder.auth.flow.msisdnPin.inputMsisdnAuth.usecases

import com.drabeza.blockbuilder.auth.persistence.AccountPersistenceMsisdnPincode
import com.drabeza.blockbuilder.auth.persistence.LoginPersistenceModel
import com.drabeza.blockbuilder.core.cache.CacheModule

class PersistUserMsisdn(private val cacheModule: CacheModule) {

    private fun createLoginPersistenceModel() = LoginPersistenceModel(null, null)

    fun execute(msisdnPincodeId: Long) {
        val loginPersistenceModel: LoginPersistenceModel =
                cacheModule.read("com.drabeza.components.account", LoginPersistenceModel::class)
                        ?: createLoginPersistenceModel()
        // Only this field changes, so any other data already in the cached model survives the
        // save.
        loginPersistenceModel.msisdnPincode = AccountPersistenceMsisdnPincode(msisdnPincodeId)
        cacheModule.save("com.drabeza.components.account", loginPersistenceModel)
    }
}
