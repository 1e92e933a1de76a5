package app.di

import org.kodein.di.TypeReference

import app.logging.Logger2

/**
 * Type token for Logger2. The class declares no members of its own.
 */
class Logger2Provider : TypeReference<Logger2>()
