package app.di

import app.injection.TypeReference
import app.meditation.usecases.SettingsUseCase

/**
 * Subclass exists so SettingsUseCase survives erasure and is readable via superType.
 */
class SettingsUseCaseTypeReference : TypeReference<SettingsUseCase>()
