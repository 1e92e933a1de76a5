package app.meditation.usecases

import android.util.Log
import io.reactivex.functions.Consumer
import logging.LogTagProvider

/**
 * Logs the PK ZN config fetch: mode 0 logs whether PK ZN is active,
 * any other mode logs that fetching has finished.
 */
internal class ConfigLogConsumer(
    val useCase: FetchPkZnConfigUseCase,
    val mode: Int
) : Consumer<Any?> {

    override fun accept(value: Any?) {
        // Only mode 0 logs the value, expected to be the active flag. Other modes ignore it.
        when (mode) {
            0 -> Log.i(LogTagProvider.tagFor(useCase), "Is PK ZN active: $value")
            else -> Log.i(LogTagProvider.tagFor(useCase), "Finish fetching PK ZN config")
        }
    }
}
