package app.di

import app.account.AccountContextWrapper
import v9.E_2

/**
 * Type token for AccountContextWrapper, with the same type argument as
 * AccountContextWrapperProvider.
 */
class AccountContextWrapperProvider2 : E_2<AccountContextWrapper>()
