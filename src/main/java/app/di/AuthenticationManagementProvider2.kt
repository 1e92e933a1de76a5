package app.di

import com.drabeza.kiwi.sdk.api.KiwiAuthenticationManagement
import v9.E_2

/**
 * Type token for KiwiAuthenticationManagement, with the same type argument as
 * AuthenticationManagementProvider.
 */
class AuthenticationManagementProvider2 : E_2<KiwiAuthenticationManagement>()
