/*
 * A second type token for KiwiAccountManagement; TT keys it to the same type.
 */
package app.di

import org.kodein.di.TypeReference

import com.drabeza.kiwi.sdk.api.KiwiAccountManagement

class AccountManagementProvider2 : TypeReference<KiwiAccountManagement>()
