package com.drabeza.blockbuilder.billing.exception

/**
 * A billing flow started where it cannot run.
 */
class BillingFlowException(message: String) : Exception(message)
