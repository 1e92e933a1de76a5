/*
 * Log setup for BlockBuilder: level ERROR, with ignoreThrowable false. BlockBuilderConfigAction
 * passes it through the log initializer.
 */
package com.drabeza.meditation.vivo

import com.drabeza.blockbuilder.core.BlockBuilder
import com.drabeza.blockbuilder.core.logger.LogLevel

object LogConfigAction: (BlockBuilder.LogInitializer) -> Unit {

    override fun invoke(logInitializer: BlockBuilder.LogInitializer): Unit {
        logInitializer.logLevel = LogLevel.ERROR
        logInitializer.ignoreThrowable = false
    }
}
