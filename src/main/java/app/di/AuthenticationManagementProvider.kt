package app.di

import com.drabeza.kiwi.sdk.api.KiwiAuthenticationManagement
import v9.E_2

/**
 * Type token for KiwiAuthenticationManagement. The class body adds nothing else.
 */
class AuthenticationManagementProvider: E_2<KiwiAuthenticationManagement>()
