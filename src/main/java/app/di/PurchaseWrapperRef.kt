/*
 * Type token for RemoteConfigNegationUseCase, used by WrapperProvider.
 */
package app.di

import org.kodein.di.TypeReference

import app.meditation.usecases.RemoteConfigNegationUseCase

class PurchaseWrapperRef : TypeReference<RemoteConfigNegationUseCase>()
