package app.di

import org.kodein.di.TypeReference

import app.logging.Logger

/**
 * Type token for Logger. The class declares no members of its own.
 */
class Logger2Provider : TypeReference<Logger>()
