package app.di

import app.meditation.usecases.FundamentalsObjectivesUseCase
import v9.E_2

/**
 * Type token for FundamentalsObjectivesUseCase. FundamentalsObjectivesUseCaseProvider2 carries the
 * same type.
 */
class FundamentalsObjectivesUseCaseProvider : E_2<FundamentalsObjectivesUseCase>()
