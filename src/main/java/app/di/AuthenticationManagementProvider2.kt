/*
 * A second type token for KiwiAuthenticationManagement; TT keys it to the same type.
 */
package app.di

import org.kodein.di.TypeReference

import com.drabeza.kiwi.sdk.api.KiwiAuthenticationManagement

class AuthenticationManagementProvider2 : TypeReference<KiwiAuthenticationManagement>()
