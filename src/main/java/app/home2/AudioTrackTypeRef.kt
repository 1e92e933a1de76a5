package app.home2

import org.kodein.di.TypeReference

import app.logging.Logger

/**
 * This concrete subclass keeps Logger as TypeReference's type argument in its class signature.
 */
internal class AudioTrackTypeRef : TypeReference<Logger>()
