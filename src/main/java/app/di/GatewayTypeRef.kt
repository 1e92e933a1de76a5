package app.di

import app.repository.CollectionsRepository
import v9.E_2

/**
 * Same type argument as SecondaryGatewayTypeRef, but a separate class from it.
 */
class GatewayTypeRef : E_2<CollectionsRepository>()
