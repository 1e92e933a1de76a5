package app.di

import org.kodein.di.TypeReference

import app.logging.Logger

/**
 * Has the same Logger type argument as PurchaseStoreRef.
 */
class StoreRef : TypeReference<Logger>()
