package app.onboarding

import app.base.TypeReference
import app.data.ObjectivesRepository

/**
 * Declares nothing of its own beyond its TypeReference<ObjectivesRepository> base.
 */
class OnboardingPresenterBase : TypeReference<ObjectivesRepository>()
