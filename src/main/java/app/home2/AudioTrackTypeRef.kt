package app.home2

import org.kodein.di.TypeReference

import app.logging.Logger2

/**
 * This concrete subclass keeps Logger2 as TypeReference's type argument in its class signature.
 */
internal class AudioTrackTypeRef : TypeReference<Logger2>()
