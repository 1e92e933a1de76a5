/*
 * Second AuthModule type reference, capturing the same type as AuthModuleTypeReference.
 */
package app.di

import org.kodein.di.TypeReference
import com.drabeza.blockbuilder.auth.AuthModule

class AuthModuleTypeReferenceTwo : TypeReference<AuthModule>()
