package app.di

import app.injection.TypeReference
import app.account.AccountContextWrapper

/**
 * Keeps AccountContextWrapper in the superclass signature so superType can report it.
 */
class AccountContextTypeReference : TypeReference<AccountContextWrapper>()
