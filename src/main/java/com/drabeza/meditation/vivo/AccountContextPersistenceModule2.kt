package com.drabeza.meditation.vivo

import account.AccountContextStore
import com.drabeza.blockbuilder.persistence.provideAccountContextPersistenceModule
import injection.SingletonBuilder

// Singleton factory that wraps the account context persistence module.
internal object AccountContextPersistenceModule2 : (SingletonBuilder) -> AccountContextStore {

    /**
     * Each call builds a new store around the module from provideAccountContextPersistenceModule.
     */
    override fun invoke(scope: SingletonBuilder) = AccountContextStore(provideAccountContextPersistenceModule())
}
