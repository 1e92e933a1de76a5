/*
 * Passes each Configuration an RxJava stream emits to a static method of
 * ConfigurationDataRepository, together with the repository instance: action 0 calls
 * cacheConfiguration, and any other value calls onConfigurationLoaded.
 */
package com.drabeza.blockbuilder.core.configuration.repository;

import com.drabeza.blockbuilder.core.configuration.Configuration;

import io.reactivex.functions.Consumer;

public final class ConfigurationConsumer implements Consumer {
    // Selects which callback this instance forwards to
    public final int action;
    public final ConfigurationDataRepository repository;

    public ConfigurationConsumer(ConfigurationDataRepository configurationDataRepository, int i) {
        this.action = i;
        this.repository = configurationDataRepository;
    }

    @Override // io.reactivex.functions.Consumer
    public final void accept(Object obj) {
        // Both branches cast to Configuration, so an instance must only see Configuration values;
        // anything else throws ClassCastException.
        switch (this.action) {
            case 0:
                ConfigurationDataRepository.cacheConfiguration(this.repository, (Configuration) obj);
                return;
            default:
                ConfigurationDataRepository.onConfigurationLoaded(this.repository, (Configuration) obj);
                return;
        }
    }
}
