package app.di

import org.kodein.di.TypeReference

import app.logging.Logger

/**
 * PurchaseManagerSingleton resolves its Logger through this class's a() value.
 */
class PurchaseStoreRef : TypeReference<Logger>()
