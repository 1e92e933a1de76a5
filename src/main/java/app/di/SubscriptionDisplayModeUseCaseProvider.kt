/*
 * Type token that captures SubscriptionDisplayModeUseCase as a key for TT container lookups.
 */
package app.di

import org.kodein.di.TypeReference

import app.meditation.usecases.SubscriptionDisplayModeUseCase

class SubscriptionDisplayModeUseCaseProvider : TypeReference<SubscriptionDisplayModeUseCase>()
