package app.di

import org.kodein.di.TypeReference

import app.account.AccountContextWrapper

/**
 * Type token for AccountContextWrapper, with the same type argument as
 * AccountContextWrapperProvider.
 */
class AccountContextWrapperProvider2 : TypeReference<AccountContextWrapper>()
