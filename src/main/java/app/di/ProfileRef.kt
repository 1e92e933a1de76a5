/*
 * Type token letting TT resolve the ThemeUseCase binding.
 */
package app.di

import org.kodein.di.TypeReference

import app.meditation.usecases.ThemeUseCase

class ProfileRef : TypeReference<ThemeUseCase>()
