package app.di

import app.logging.Logger2
import v9.E_2

/**
 * Has the same Logger2 type argument as PurchaseStoreRef.
 */
class StoreRef : E_2<Logger2>()
