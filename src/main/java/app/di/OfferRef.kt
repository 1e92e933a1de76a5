/*
 * Type token letting TT resolve the AppContentStateUseCase binding.
 */
package app.di

import org.kodein.di.TypeReference

import app.meditation.usecases.AppContentStateUseCase

class OfferRef : TypeReference<AppContentStateUseCase>()
