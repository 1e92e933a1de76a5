package app.di

import com.drabeza.kiwi.sdk.api.KiwiAccountManagement
import v9.E_2

/**
 * Type token for KiwiAccountManagement. AccountManagementProvider2 carries the same type argument.
 */
class AccountManagementProvider : E_2<KiwiAccountManagement>()
