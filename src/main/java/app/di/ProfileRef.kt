package app.di

import app.meditation.usecases.ThemeUseCase
import v9.E_2

/**
 * The empty body carries only the ThemeUseCase type argument.
 */
class ProfileRef : E_2<ThemeUseCase>()
