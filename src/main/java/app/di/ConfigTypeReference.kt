package app.di

import app.injection.TypeReference
import app.repository.AppContentStateRepository

/**
 * Subclass exists so AppContentStateRepository survives erasure and is readable via superType.
 */
class ConfigTypeReference : TypeReference<AppContentStateRepository>()
