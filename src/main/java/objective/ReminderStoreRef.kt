package objective

import org.kodein.di.TypeReference

import app.logging.Logger

/**
 * Its a() result resolves the Logger passed as ObjectivePresenter's last argument.
 */
internal class ReminderStoreRef : TypeReference<Logger>()
