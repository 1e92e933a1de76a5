/*
 * Type token that captures PurchaseSubscriptionUseCase as a key for TT container lookups.
 */
package app.di

import org.kodein.di.TypeReference

import app.meditation.usecases.PurchaseSubscriptionUseCase

class PurchaseSubscriptionUseCaseProvider : TypeReference<PurchaseSubscriptionUseCase>()
