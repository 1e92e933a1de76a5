/*
 * Adapts one RxJava Function to seventeen different mapping steps used by the billing,
 * persistence, privacy and meditation code. The chosen constructor fixes two things: a case id and
 * a captured object. apply then casts both the captured object and the incoming value and forwards
 * them to the matching static helper. The result goes back to the stream. Most cases return the
 * helper's result. Cases 11 and 12 return the incoming collection. Case 8 returns a deferred
 * Single.
 */
package com.drabeza.blockbuilder.billing

import app.subscription.SkuRepository
import app.subscription.FirestoreObjectiveRepository

import model.MeditationConcepts

import account.AccountContextWrapper

import app.meditation.usecases.GooglePlayPlanPriceUseCase
import app.meditation.usecases.FetchCollectionsUseCase
import usecase.StateUpdateUseCase
import app.meditation.usecases.ReminderRepository
import usecase.SpecialEventCollectionUseCase
import app.meditation.usecases.CollectionsWithObjectivesUseCase
import app.meditation.usecases.VideoScreenAccessUseCase
import app.meditation.usecases.FetchMeditationWithDurationUseCase

import app.listener.CacheLookupCallable

import com.drabeza.blockbuilder.billing.data.SubscriptionManagementImpl
import com.drabeza.blockbuilder.billing.domain.entities.BillingFetchActiveSubscriptionInfoResponse
import com.drabeza.blockbuilder.persistence.data.AccountContextPersistenceModule
import com.drabeza.blockbuilder.persistence.data.SharedSettingsPersistenceModule
import com.drabeza.blockbuilder.privacy.PrivacyModuleImpl
import com.drabeza.blockbuilder.privacy.data.PrivacyAccountContextPersistenceModule
import com.drabeza.kiwi.sdk.api.model.UserInfo
import com.drabeza.meditation.vivo.data.model.ObjectiveData
import com.drabeza.meditation.vivo.domain.model.AppContentState
import com.drabeza.meditation.vivo.domain.model.Collection
import com.drabeza.meditation.vivo.domain.model.CollectionDuration
import com.drabeza.meditation.vivo.domain.model.Meditation
import com.drabeza.meditation.vivo.domain.model.SpecialEvent

import io.reactivex.Single
import io.reactivex.functions.Function

/**
 * The primary constructor is private, so caseId can only come from one of the secondary
 * constructors and always lies between 0 and 16. Overloads are picked by the argument's static
 * type at the call site, so DispatchFunction(skuRepository) yields caseId 6.
 */
class DispatchFunction private constructor(
    val caseId: Int,
    val t: Any?
) : Function<Any, Any> {
    /**
     * The casts to List<Nothing> cannot be checked at runtime because of erasure. Any other
     * mismatch between caseId, t and value surfaces as a ClassCastException inside apply.
     */
    @Suppress("UNCHECKED_CAST")
    override fun apply(value: Any): Any = when(caseId) {
        0 -> BillingModuleImpl.mapAllActiveSubscriptionInfo(
            t as BillingModuleImpl,
            value as BillingFetchActiveSubscriptionInfoResponse
        )
        1 -> SubscriptionManagementImpl.forwardGetAvailableSkuGroups(
            t as SubscriptionManagementImpl,
            value as Long
        )
        // Cases 2, 3, 5 and 6 cast value to Throwable. These instances only work where the stream
        // hands an error to the function rather than a normal item.
        2 -> AccountContextPersistenceModule.fallbackToLocalAccountProfile(
            t as AccountContextPersistenceModule,
            value as Throwable
        )
        3 -> SharedSettingsPersistenceModule.fallbackToLocalSettings(
            t as SharedSettingsPersistenceModule,
            value as Throwable
        )
        // t may be null here, because the matching constructor accepts UserInfo?. The null is
        // passed straight to buildUserPrivacyProfile.
        4 -> PrivacyModuleImpl.buildUserPrivacyProfile(
            t as UserInfo?,
            value as MeditationConcepts
        )
        5 -> PrivacyAccountContextPersistenceModule.fallbackToLocalProfile(
            t as PrivacyAccountContextPersistenceModule,
            value as Throwable
        )
        6 -> SkuRepository.skuFallbackOnError(
            t as SkuRepository,
            value as Throwable
        )
        7 -> FirestoreObjectiveRepository.retrieveObjectiveCollections(
            t as FirestoreObjectiveRepository,
            value as ObjectiveData
        )
        // This case returns a Single built with fromCallable rather than a plain value. The
        // callable therefore runs only when that Single is subscribed to, not when apply is
        // called.
        8 -> {
            // Logs and records the exception, then falls back to an empty account context
            Single.fromCallable(CacheLookupCallable(t as AccountContextWrapper, value as Throwable))
        }
        9 -> FetchMeditationWithDurationUseCase.combineWithDuration(
            t as Meditation,
            value as CollectionDuration
        )
        10 -> GooglePlayPlanPriceUseCase.buildPlanPriceResponse(
            t as GooglePlayPlanPriceUseCase,
            value as List<Nothing>
        )
        // The collection is returned after linkCollection runs. Any result of linkCollection is
        // discarded, and the stream keeps emitting the same Collection object.
        11 -> {
            val collection = value as Collection
            ReminderRepository.linkCollection(t as ReminderRepository, collection)
            collection
        }
        // As in case 11, the helper only acts on the collection. The original instance is what
        // flows downstream.
        12 -> {
            val collection = value as Collection
            SpecialEventCollectionUseCase.applySpecialEventMeditation(
                t as SpecialEvent.SpecialEventMeditation,
                collection
            )
            collection
        }
        // The constructor accepted a List of any element type. The elements are not checked here,
        // so a wrong element type would only fail inside filterDisplayableObjectives.
        13 -> CollectionsWithObjectivesUseCase.filterDisplayableObjectives(
            t as List<Nothing>,
            value as AppContentState
        )
        // The captured companion instance is the receiver of the call, not an argument.
        14 -> (t as VideoScreenAccessUseCase.AccessPosition.Companion)
            .accessPositionFromTag(value as String)
        15 -> FetchCollectionsUseCase.addObjectiveInfoToCollections(
            t as FetchCollectionsUseCase,
            value as MeditationConcepts
        )
        else -> StateUpdateUseCase.updateState(
            t as StateUpdateUseCase,
            value as MeditationConcepts
        )
    }

    /**
     * Each constructor pairs one captured type with a fixed id. Adding a case needs both a new
     * constructor and a matching branch in apply.
     */
    constructor(t: BillingModuleImpl): this(
        0,
        t
    )

    constructor(t: SubscriptionManagementImpl): this(
        1,
        t
    )

    constructor(t: AccountContextPersistenceModule): this(
        2,
        t
    )

    constructor(t: SharedSettingsPersistenceModule): this(
        3,
        t
    )

    /**
     * Accepts null, which is the only way t can be null at construction.
     */
    constructor(t: UserInfo?): this(
        4,
        t
    )

    constructor(t: PrivacyAccountContextPersistenceModule): this(
        5,
        t
    )

    constructor(t: SkuRepository): this(
        6,
        t
    )

    constructor(t: FirestoreObjectiveRepository): this(
        7,
        t
    )

    constructor(t: AccountContextWrapper): this(
        8,
        t
    )

    constructor(t: Meditation): this(
        9,
        t
    )

    constructor(t: GooglePlayPlanPriceUseCase): this(
        10,
        t
    )

    constructor(t: ReminderRepository): this(
        11,
        t
    )

    constructor(t: SpecialEvent.SpecialEventMeditation): this(
        12,
        t
    )

    /**
     * Any List argument resolves to this overload, whatever its element type, and selects case 13.
     */
    constructor(t: List<*>): this(
        13,
        t
    )

    constructor(t: VideoScreenAccessUseCase.AccessPosition.Companion): this(
        14,
        t
    )

    constructor(t: FetchCollectionsUseCase): this(
        15,
        t
    )

    /**
     * Id 16 has no branch of its own in apply. It reaches the else branch, which calls
     * updateState.
     */
    constructor(t: StateUpdateUseCase): this(
        16,
        t
    )
}
