package com.drabeza.blockbuilder.privacy.data

import com.drabeza.blockbuilder.auth.AuthModule
import com.drabeza.blockbuilder.persistence.base.BasePersistenceModule
import com.drabeza.blockbuilder.rxkiwi.RxKiwiAccountManagement

import io.reactivex.Completable

/**
 * Persistence module that saves its data (in the form of string key-string value pairs) into the
 * account context managed through RxKiwiAccountManagement, sending every change to the account
 * service. The user has to be logged in to read or write values.
 */
class PrivacyAccountContextPersistenceModule(private val accountManagement: RxKiwiAccountManagement,
                                           private val authModule: AuthModule) : BasePersistenceModule() {

  companion object {
    /**
     * DO NOT use this value as a key into your accountContext persistence map, as it is exclusive of
     * this module implementation
     */
    private const val ACCOUNT_CONTEXT_PERSISTENCE_MAP_KEY = "privacyModuleDomain"
    private const val INVALID_ERROR_KEY = "_invalid_key_error"
  }

  class UserNotLoggedException : Throwable("To use Account context the user needs to be logged in.")

  private var accountContext: MutableMap<String, MutableMap<String, String>> = mutableMapOf()

  /**
   * Every access checks initialization and login first, and creating the missing domain map pushes
   * the whole context to the account service.
   */
  private val persistenceAccountContextMap: MutableMap<String, String>
    get() {
      assertInitialization()
      assertUserIsLoggedIn()
      if (!accountContext.containsKey(ACCOUNT_CONTEXT_PERSISTENCE_MAP_KEY)) {
        createPersistenceAccountContextMap()
      }
      return accountContext[ACCOUNT_CONTEXT_PERSISTENCE_MAP_KEY]!!
    }

  override fun clear() {
    persistenceAccountContextMap.clear()
    updateAccountContext()
  }

  override fun getAllValues(): Map<String, String> = persistenceAccountContextMap.toMap()

  /**
   * Any stored text other than "true" (ignoring case) reads as false, not as the default.
   */
  override fun getBooleanValue(key: String, defaultValue: Boolean?): Boolean? =
    getStringValue(key)?.toBoolean() ?: defaultValue

  /**
   * A stored value that is not a number throws NumberFormatException instead of returning the
   * default.
   */
  override fun getIntValue(key: String, defaultValue: Int?): Int? = getStringValue(key)?.toInt() ?: defaultValue

  override fun getStringValue(key: String, defaultValue: String?): String? = persistenceAccountContextMap[key] ?: defaultValue

  /**
   * Falls back from the remote profile to the local one, then to a marker context with which no
   * update reaches the service, so it never fails and always marks initialization done.
   */
  override fun initialize(): Completable {
    return when {
      isInitialized.get() -> Completable.complete()
      else -> accountManagement.fetchAccountProfile()
        .onErrorResumeNext {
          accountManagement.retrieveLocalAccountProfile()
        }
        .map {
          it.context
        }
        .onErrorReturn { mutableMapOf(INVALID_ERROR_KEY to mutableMapOf()) }
        .doOnSuccess { originalAccountContext ->
          isInitialized.set(true)
          accountContext = originalAccountContext
        }
        .toCompletable()
    }
  }

  override fun keyExists(key: String): Boolean = persistenceAccountContextMap.containsKey(key)

  override fun setValue(key: String, value: String) {
    persistenceAccountContextMap[key] = value
    updateAccountContext()
  }

  override fun setValuesFromMap(dataFromOtherPersistenceMap: Map<String, String>) {
    dataFromOtherPersistenceMap.forEach { entry ->
      entry.value?.let {
        persistenceAccountContextMap[entry.key] = it
      }
    }

    updateAccountContext()
  }

  override fun setValue(key: String, value: Int) {
    setValue(key, value.toString())
  }

  override fun setValue(key: String, value: Boolean) {
    setValue(key, value.toString())
  }

  private fun assertUserIsLoggedIn() {
    if (authModule.isUserNotLogged().blockingGet()) {
      throw UserNotLoggedException()
    }
  }

  private fun createPersistenceAccountContextMap() {
    accountContext[ACCOUNT_CONTEXT_PERSISTENCE_MAP_KEY] = mutableMapOf()
    updateAccountContext()
  }

  /**
   * Blocks the calling thread until the service answers, and sends every domain of the context,
   * not only this module's. It is skipped when the marker key is present.
   */
  private fun updateAccountContext() {
    if (!accountContext.containsKey(INVALID_ERROR_KEY)) {
      accountManagement.updateAccountContext(accountContext).blockingGet()
    }
  }
}
