package app.di

import app.meditation.usecases.FundamentalsCollectionUseCase
import v9.E_2

/**
 * Type token for FundamentalsCollectionUseCase. FundamentalsCollectionUseCaseProvider2 carries the
 * same type.
 */
class FundamentalsCollectionUseCaseProvider : E_2<FundamentalsCollectionUseCase>()
