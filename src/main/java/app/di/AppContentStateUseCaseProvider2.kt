package app.di

import app.meditation.usecases.AppContentStateUseCase
import v9.E_2

/**
 * Type token for AppContentStateUseCase, with the same type argument as
 * AppContentStateUseCaseProvider.
 */
class AppContentStateUseCaseProvider2 : E_2<AppContentStateUseCase>()
