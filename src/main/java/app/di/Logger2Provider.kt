package app.di

import app.logging.Logger2
import v9.E_2

/**
 * Type token for Logger2. The class declares no members of its own.
 */
class Logger2Provider : E_2<Logger2>()
