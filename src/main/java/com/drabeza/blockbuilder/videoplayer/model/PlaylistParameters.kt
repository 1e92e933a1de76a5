/*
 * Playlist settings flattened into an Android Parcel. createFromParcel must read in the exact
 * order writeToParcel writes: the text, autoplay as 0 or 1, the counter, the video count followed
 * by each video, then the start index. Any change to one side must be mirrored in the other.
 */
package com.drabeza.blockbuilder.videoplayer.model

import android.os.Parcel
import android.os.Parcelable

data class PlaylistParameters(
    val playNextText: String,
    val autoplay: Boolean,
    val counterTimeInMillis: Long,
    val videos: List<VideoParameters>,
    val initialPosition: Int = 0
) : Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(playNextText)
        parcel.writeInt(if (autoplay) 1 else 0)
        parcel.writeLong(counterTimeInMillis)

        // The count tells createFromParcel how many VideoParameters to read back. An empty list
        // writes 0, and no videos are read.
        parcel.writeInt(videos.size)
        videos.forEach { it.writeToParcel(parcel, flags) }

        parcel.writeInt(initialPosition)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<PlaylistParameters> {
        override fun createFromParcel(parcel: Parcel): PlaylistParameters {
            // !! throws if the slot holds a null string, for example when the read order has
            // drifted from the write order.
            val playNextText = parcel.readString()!!
            val autoplay = parcel.readInt() != 0
            val counterTimeInMillis = parcel.readLong()

            val videos = mutableListOf<VideoParameters>()
            repeat(parcel.readInt()) {
                videos.add(VideoParameters.CREATOR.createFromParcel(parcel))
            }

            val initialPosition = parcel.readInt()

            return PlaylistParameters(
                playNextText, autoplay,
                counterTimeInMillis, videos, initialPosition
            )
        }

        override fun newArray(size: Int): Array<PlaylistParameters?> = arrayOfNulls(size)
    }
}
