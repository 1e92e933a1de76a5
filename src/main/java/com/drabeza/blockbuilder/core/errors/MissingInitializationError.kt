package com.drabeza.blockbuilder.core.errors

/**
 * Thrown by the providers when the BlockBuilder has not registered the requested module.
 */
class MissingInitializationError : Throwable("BlockBuilder was not initialized. Please call blockBuilder() first.")
