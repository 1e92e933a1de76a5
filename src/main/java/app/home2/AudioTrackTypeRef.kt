package app.home2

import app.logging.Logger2
import v9.E_2

/**
 * This concrete subclass keeps Logger2 as E_2's type argument in its class signature.
 */
internal class AudioTrackTypeRef : E_2<Logger2>()
