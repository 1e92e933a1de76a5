/*
 * Second ScreenPositionUseCase type reference, capturing the same type as the first.
 */
package app.di

import org.kodein.di.TypeReference
import app.meditation.usecases.ScreenPositionUseCase

class ScreenPositionTypeReferenceTwo : TypeReference<ScreenPositionUseCase>()
