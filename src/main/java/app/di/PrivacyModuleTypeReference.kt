/*
 * Captures PrivacyModule as a generic type token for Kodein container keys.
 */
package app.di

import org.kodein.di.TypeReference
import com.drabeza.blockbuilder.privacy.PrivacyModule

class PrivacyModuleTypeReference : TypeReference<PrivacyModule>()
