/*
 * Type token that captures KiwiAccountManagement as a key for TT container lookups.
 */
package app.di

import org.kodein.di.TypeReference

import com.drabeza.kiwi.sdk.api.KiwiAccountManagement

class AccountManagementProvider : TypeReference<KiwiAccountManagement>()
