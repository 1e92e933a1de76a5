package app.di

import app.repository.CollectionsRepository
import v9.E_2

/**
 * Same type argument as GatewayTypeRef, but a separate class from it.
 */
class SecondaryGatewayTypeRef : E_2<CollectionsRepository>()
