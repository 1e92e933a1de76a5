package app.di

import app.injection.TypeReference
import com.drabeza.blockbuilder.privacy.PrivacyModule

/**
 * Keeps PrivacyModule readable at runtime through superType despite erasure.
 */
class PrivacyModuleTypeReferenceTwo : TypeReference<PrivacyModule>()
