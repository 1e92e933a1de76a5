/*
 * Captures ObjectivesRepository as a Kodein type token through this subclass's generic superclass.
 */
package app.onboarding

import org.kodein.di.TypeReference
import app.repository.ObjectivesRepository

class OnboardingPresenterBase : TypeReference<ObjectivesRepository>()
