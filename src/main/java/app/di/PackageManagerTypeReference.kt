package app.di

import android.content.pm.PackageManager
import app.injection.TypeReference

/**
 * Subclassing records PackageManager in the superclass signature for superType.
 */
class PackageManagerTypeReference : TypeReference<PackageManager>()
