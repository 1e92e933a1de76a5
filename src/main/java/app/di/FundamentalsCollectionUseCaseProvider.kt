/*
 * Type token that captures FundamentalsCollectionUseCase as a key for TT container lookups.
 */
package app.di

import org.kodein.di.TypeReference

import app.meditation.usecases.FundamentalsCollectionUseCase

class FundamentalsCollectionUseCaseProvider : TypeReference<FundamentalsCollectionUseCase>()
