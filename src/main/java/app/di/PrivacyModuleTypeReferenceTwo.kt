/*
 * Second PrivacyModule type reference, capturing the same type as the first.
 */
package app.di

import org.kodein.di.TypeReference
import com.drabeza.blockbuilder.privacy.PrivacyModule

class PrivacyModuleTypeReferenceTwo : TypeReference<PrivacyModule>()
