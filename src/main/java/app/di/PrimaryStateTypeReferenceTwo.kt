package app.di

import app.injection.TypeReference
import app.subscription.RemoteConfigRepository

/**
 * Keeps RemoteConfigRepository readable at runtime through superType despite erasure.
 */
class PrimaryStateTypeReferenceTwo : TypeReference<RemoteConfigRepository>()
