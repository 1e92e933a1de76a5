package app.di

import org.kodein.di.TypeReference

import app.logging.Logger2

/**
 * Has the same Logger2 type argument as PurchaseStoreRef.
 */
class StoreRef : TypeReference<Logger2>()
