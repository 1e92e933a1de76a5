package download

import android.os.Parcelable
import java.io.Serializable

/**
 * Marker interface for objects that can be both parcelled and serialized.
 */
interface Downloadable : Parcelable, Serializable
