package app.di

import app.injection.TypeReference
import com.drabeza.blockbuilder.privacy.PrivacyModule

/**
 * Keeps PrivacyModule in the superclass signature so the type survives erasure.
 */
class PrivacyModuleTypeReference : TypeReference<PrivacyModule>()
