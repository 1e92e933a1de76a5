package com.drabeza.blockbuilder.core.errors

/**
 * Indica que um passo obrigatório de inicialização não foi executado corretamente.
 * */
class MissingInitializationStepError(message: String) : Throwable(message)
