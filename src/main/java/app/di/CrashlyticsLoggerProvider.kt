/*
 * Type token for CrashlyticsLogger, visible only within this module, used for TT lookups.
 */
package app.di

import org.kodein.di.TypeReference

import app.logging.CrashlyticsLogger

internal class CrashlyticsLoggerProvider : TypeReference<CrashlyticsLogger>()
