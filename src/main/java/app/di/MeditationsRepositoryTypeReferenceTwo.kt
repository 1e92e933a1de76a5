package app.di

import app.injection.TypeReference
import app.repository.MeditationsRepository

/**
 * Carries MeditationsRepository as a type argument that survives erasure via superType.
 */
class MeditationsRepositoryTypeReferenceTwo : TypeReference<MeditationsRepository>()
