package app.di

import app.logging.Logger2
import v9.E_2

/**
 * PurchaseManagerSingleton resolves its Logger2 through this class's a() value.
 */
class PurchaseStoreRef : E_2<Logger2>()
