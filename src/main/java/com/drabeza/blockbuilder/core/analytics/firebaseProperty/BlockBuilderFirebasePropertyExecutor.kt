package com.drabeza.blockbuilder.core.analytics.firebaseProperty

import java.util.concurrent.Executors

/**
 * Runs the submitted actions one after another on a single background thread.
 */
internal class BlockBuilderFirebasePropertyExecutor {
        /**
         * One thread runs actions in submission order, so a later property write always lands
         * after an earlier one.
         */
        private val executor = Executors.newSingleThreadExecutor()

        fun submit(action: () -> Unit) {
               executor.submit { action() }
        }
}
