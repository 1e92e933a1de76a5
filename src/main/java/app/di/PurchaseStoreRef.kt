package app.di

import org.kodein.di.TypeReference

import app.logging.Logger2

/**
 * PurchaseManagerSingleton resolves its Logger2 through this class's a() value.
 */
class PurchaseStoreRef : TypeReference<Logger2>()
