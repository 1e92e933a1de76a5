package objective

import v9.E_2
import app.logging.Logger2

/**
 * Its a() result resolves the Logger2 passed as ObjectivePresenter's last argument.
 */
internal class ReminderStoreRef : E_2<Logger2>()
