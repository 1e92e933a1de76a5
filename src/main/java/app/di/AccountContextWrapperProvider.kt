package app.di

import app.account.AccountContextWrapper
import v9.E_2

/**
 * Type token for AccountContextWrapper. AccountContextWrapperProvider2 carries the same type
 * argument.
 */
class AccountContextWrapperProvider : E_2<AccountContextWrapper>()
