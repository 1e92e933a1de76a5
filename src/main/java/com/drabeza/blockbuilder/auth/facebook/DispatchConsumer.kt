/*
 * Routes each value an RxJava source emits to one of eight static handlers. Each constructor
 * stores its target together with a tag from 0 to 7. accept casts both the target and the emitted
 * value back to the types that tag stands for, then calls the matching handler. The emitted value
 * must have the type its tag expects, or the cast throws when the value arrives.
 */
package com.drabeza.blockbuilder.auth.facebook

import android.util.Log
import concepts.MeditationConcepts
import logging.LogTagProvider
import modules.ModuleBlock
import app.subscription.SkuRepository
import app.meditation.usecases.AppContentStateUseCase
import app.meditation.usecases.ZendeskPrivacyInfoProvider
import com.drabeza.blockbuilder.persistence.data.AccountContextPersistenceModule
import com.drabeza.blockbuilder.persistence.data.SharedSettingsPersistenceModule
import com.drabeza.blockbuilder.privacy.data.PrivacyAccountContextPersistenceModule
import com.drabeza.kiwi.sdk.api.model.SharedSettings
import com.drabeza.meditation.vivo.AppApplication
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer

/**
 * Forwards every received value to one callback, chosen by the constructor that was used.
 */
class DispatchConsumer : Consumer<Any> {

    // Selects which callback accept() dispatches to.
    val kind: Int
    /**
     * Stored as Any, so it only works if it stays paired with the kind that the same constructor
     * set.
     */
    val target: Any

    constructor(target: AccountContextPersistenceModule<out Any>) {
        kind = 1
        this.target = target
    }

    constructor(target: SharedSettingsPersistenceModule<out Any>) {
        kind = 2
        this.target = target
    }

    constructor(target: PrivacyAccountContextPersistenceModule<out Any>) {
        kind = 3
        this.target = target
    }

    constructor(target: AppApplication) {
        kind = 4
        this.target = target
    }

    constructor(target: SkuRepository) {
        kind = 5
        this.target = target
    }

    constructor(target: AppContentStateUseCase) {
        kind = 6
        this.target = target
    }

    constructor(target: ZendeskPrivacyInfoProvider) {
        kind = 7
        this.target = target
    }

    /**
     * ModuleBlock gets tag 0, which accept checks first; the other constructors take tags 1 to 7
     * in the order they are declared.
     */
    constructor(target: ModuleBlock<out Any>) {
        kind = 0
        this.target = target
    }

    @Suppress("UNCHECKED_CAST")
    override fun accept(arg: Any) {
        // Tags 0 to 6 each call a static handler with the target and the value; any other tag
        // falls to the logging branch.
        when (kind) {
            // Tag 0 expects the emitted value to be a Disposable.
            0 -> FacebookLoginHelperImpl.runWrappedAction(target as ModuleBlock<Any>, arg as Disposable)
            // The map's key and value types are not checked at runtime, so wrongly typed entries
            // only fail later, inside the handler.
            1 -> AccountContextPersistenceModule.applyFetchedAccountContext(target as AccountContextPersistenceModule<Any>, arg as Map<String, String?>)
            2 -> SharedSettingsPersistenceModule.onSettingsFetched(target as SharedSettingsPersistenceModule<Any>, arg as SharedSettings)
            3 -> PrivacyAccountContextPersistenceModule.applyFetchedContext(target as PrivacyAccountContextPersistenceModule<Any>, arg as Map<String, String?>)
            // Tags 4 and 7 take a Throwable, so consumers built for them serve as error callbacks.
            4 -> AppApplication.handleRxError(target as AppApplication, arg as Throwable)
            5 -> SkuRepository.persistSku(target as SkuRepository, arg as String)
            6 -> AppContentStateUseCase.persistAppContentStateAndSku2(target as AppContentStateUseCase, arg as MeditationConcepts)
            else -> {
                // Only tag 7 reaches this branch, because every other constructor sets a tag
                // handled above.
                val provider = target as ZendeskPrivacyInfoProvider
                val error = arg as Throwable
                Log.e(LogTagProvider.logTag(provider), "Failure fetching PK ZN info to use")
            }
        }
    }
}
