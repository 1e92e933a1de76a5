/*
 * Turns a Throwable into whatever ConfigurationDataRepository returns for it, calling
 * fallbackOnFetchError for action 0 and fallbackOnCacheError for any other value, with the
 * repository passed alongside.
 */
package com.drabeza.blockbuilder.core.configuration.repository;

import io.reactivex.functions.Function;

import java.io.IOException;

public final class ConfigurationErrorFunction implements Function {
    // Selects which error handler this instance forwards to
    public final int action;
    public final ConfigurationDataRepository repository;

    public ConfigurationErrorFunction(ConfigurationDataRepository configurationDataRepository, int i) {
        this.action = i;
        this.repository = configurationDataRepository;
    }

    @Override // io.reactivex.functions.Function
    public final Object apply(Object obj) throws IOException {
        switch (this.action) {
            case 0:
                return ConfigurationDataRepository.fallbackOnFetchError(this.repository, (Throwable) obj);
            default:
                return ConfigurationDataRepository.fallbackOnCacheError(this.repository, (Throwable) obj);
        }
    }
}
