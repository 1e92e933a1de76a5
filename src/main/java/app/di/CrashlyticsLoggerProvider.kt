package app.di

import app.logging.CrashlyticsLogger
import v9.E_2

/**
 * Type token for CrashlyticsLogger. The class declares no members of its own.
 */
class CrashlyticsLoggerProvider : E_2<CrashlyticsLogger>()
