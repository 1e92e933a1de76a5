package com.drabeza.blockbuilder.core

import com.drabeza.meditation.vivo.BlockBuilderConfigAction
import org.robolectric.RuntimeEnvironment

/**
 * Starts the BlockBuilder as the app does, once per Robolectric sandbox: its pool lives in a
 * singleton, as in the app's process.
 */
object BlockBuilderStart {
    private val started by lazy { blockBuilder(BlockBuilderConfigAction(RuntimeEnvironment.getApplication())) }

    fun once() = started
}
