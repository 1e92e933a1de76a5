package app.di

import com.drabeza.kiwi.sdk.api.KiwiAccountManagement
import v9.E_2

/**
 * Type token for KiwiAccountManagement, with the same type argument as AccountManagementProvider.
 */
class AccountManagementProvider2 : E_2<KiwiAccountManagement>()
