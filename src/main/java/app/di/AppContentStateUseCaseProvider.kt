package app.di

import app.meditation.usecases.AppContentStateUseCase
import v9.E_2

/**
 * Type token for AppContentStateUseCase. CollectionsWithObjectivesUseCaseBinding resolves
 * appContentState through it.
 */
class AppContentStateUseCaseProvider : E_2<AppContentStateUseCase>()
