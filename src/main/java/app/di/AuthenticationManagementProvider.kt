/*
 * Type token that captures KiwiAuthenticationManagement as a key for TT container lookups.
 */
package app.di

import org.kodein.di.TypeReference

import com.drabeza.kiwi.sdk.api.KiwiAuthenticationManagement

class AuthenticationManagementProvider: TypeReference<KiwiAuthenticationManagement>()
