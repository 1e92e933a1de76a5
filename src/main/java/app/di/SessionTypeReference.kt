package app.di

import app.injection.TypeReference
import app.repository.PackageStatusSource

/**
 * Carries PackageStatusSource as the type argument that superType exposes at runtime.
 */
class SessionTypeReference : TypeReference<PackageStatusSource>()
