package app.di

import app.meditation.usecases.FundamentalsObjectivesUseCase
import v9.E_2

/**
 * Type token for FundamentalsObjectivesUseCase, with the same type argument as
 * FundamentalsObjectivesUseCaseProvider.
 */
class FundamentalsObjectivesUseCaseProvider2 : E_2<FundamentalsObjectivesUseCase>()
