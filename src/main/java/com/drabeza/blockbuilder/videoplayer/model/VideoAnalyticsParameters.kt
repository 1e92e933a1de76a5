/*
 * Streaming flag and custom analytics entries for one video. They are parcelled as an int (1 for
 * true), then the map size, then alternating key and value strings. createFromParcel reads them
 * back in the same sequence into a new mutable map.
 */
package com.drabeza.blockbuilder.videoplayer.model

import android.os.Parcel
import android.os.Parcelable

data class VideoAnalyticsParameters(
    val streaming: Boolean,
    val customParams: Map<String, String>
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(if (streaming) 1 else 0)
        parcel.writeInt(customParams.size)
        customParams.forEach { (key, value) ->
            parcel.writeString(key)
            parcel.writeString(value)
        }
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<VideoAnalyticsParameters> {
        override fun createFromParcel(parcel: Parcel): VideoAnalyticsParameters {
            val streaming = parcel.readInt() != 0
            val customParams = mutableMapOf<String, String>()
            repeat(parcel.readInt()) {
                // The key must be read before the value to mirror the write order. Swapping the
                // two reads would silently invert every entry.
                customParams.put(parcel.readString()!!, parcel.readString()!!)
            }
            return VideoAnalyticsParameters(streaming, customParams)
        }

        override fun newArray(size: Int): Array<VideoAnalyticsParameters?> = arrayOfNulls(size)
    }
}
