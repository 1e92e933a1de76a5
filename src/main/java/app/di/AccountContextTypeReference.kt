/*
 * Captures AccountContextWrapper as a Kodein type token for untagged container lookups.
 */
package app.di

import org.kodein.di.TypeReference
import app.subscription.AccountContextWrapper

class AccountContextTypeReference : TypeReference<AccountContextWrapper>()
