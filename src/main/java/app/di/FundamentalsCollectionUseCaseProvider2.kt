/*
 * A second type token for FundamentalsCollectionUseCase; TT keys it to the same type.
 */
package app.di

import org.kodein.di.TypeReference

import app.meditation.usecases.FundamentalsCollectionUseCase

class FundamentalsCollectionUseCaseProvider2 : TypeReference<FundamentalsCollectionUseCase>()
