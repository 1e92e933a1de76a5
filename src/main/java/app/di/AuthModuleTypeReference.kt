package app.di

import app.injection.TypeReference
import com.drabeza.blockbuilder.auth.AuthModule

/**
 * Carries AuthModule as a type argument that survives erasure, exposed via superType.
 */
class AuthModuleTypeReference : TypeReference<AuthModule>()
