package app.di

import app.meditation.usecases.FundamentalsCollectionUseCase
import v9.E_2

/**
 * Type token for FundamentalsCollectionUseCase, with the same type argument as
 * FundamentalsCollectionUseCaseProvider.
 */
class FundamentalsCollectionUseCaseProvider2 : E_2<FundamentalsCollectionUseCase>()
