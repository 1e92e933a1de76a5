/*
 * Supplies the Configuration asynchronously as an RxJava Single.
 */
package com.drabeza.blockbuilder.core.configuration.repository

import com.drabeza.blockbuilder.core.configuration.Configuration
import io.reactivex.Single

interface ConfigurationRepository {
    fun getConfiguration(): Single<Configuration>
}
