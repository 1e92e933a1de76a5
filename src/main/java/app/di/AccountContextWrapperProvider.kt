/*
 * Type token that captures AccountContextWrapper so TT can key container lookups.
 */
package app.di

import org.kodein.di.TypeReference

import app.subscription.AccountContextWrapper

class AccountContextWrapperProvider : TypeReference<AccountContextWrapper>()
