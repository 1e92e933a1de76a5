/*
 * A second type token for AccountContextWrapper; TT keys it to the same type.
 */
package app.di

import org.kodein.di.TypeReference

import app.subscription.AccountContextWrapper

class AccountContextWrapperProvider2 : TypeReference<AccountContextWrapper>()
