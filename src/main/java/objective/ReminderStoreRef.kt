package objective

import org.kodein.di.TypeReference

import app.logging.Logger2

/**
 * Its a() result resolves the Logger2 passed as ObjectivePresenter's last argument.
 */
internal class ReminderStoreRef : TypeReference<Logger2>()
