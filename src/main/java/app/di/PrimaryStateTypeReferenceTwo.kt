package app.di

import app.injection.TypeReference
import app.repository.RemoteConfigRepository

/**
 * Keeps RemoteConfigRepository readable at runtime through superType despite erasure.
 */
class PrimaryStateTypeReferenceTwo : TypeReference<RemoteConfigRepository>()
