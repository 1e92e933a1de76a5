/*
 * Captures ThemeUseCase as a Kodein type token for container lookups.
 */
package app.di

import org.kodein.di.TypeReference
import app.meditation.usecases.ThemeUseCase

class ThemeTypeReference : TypeReference<ThemeUseCase>()
