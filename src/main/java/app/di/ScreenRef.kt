/*
 * Type token letting TT resolve the SubscriptionDisplayModeUseCase binding.
 */
package app.di

import org.kodein.di.TypeReference

import app.meditation.usecases.SubscriptionDisplayModeUseCase

class ScreenRef : TypeReference<SubscriptionDisplayModeUseCase>()
