/*
 * Title, content spec and analytics settings for one video, parcelled in that order. The spec goes
 * through Java serialization and is cast back to VideoContentSpec on read. The analytics part is
 * written inline with its own writeToParcel, so createFromParcel calls its CREATOR directly at the
 * same position.
 */
package com.drabeza.blockbuilder.videoplayer.model

import android.os.Parcel
import android.os.Parcelable
import com.drabeza.blockbuilder.videoplayer.VideoContentSpec

data class VideoParameters(
    val title: String,
    val contentSpec: VideoContentSpec,
    val analyticsParameters: VideoAnalyticsParameters
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(title)
        parcel.writeSerializable(contentSpec)
        analyticsParameters.writeToParcel(parcel, flags)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<VideoParameters> {
        override fun createFromParcel(parcel: Parcel): VideoParameters {
            return VideoParameters(
                parcel.readString()!!,
                parcel.readSerializable() as VideoContentSpec,
                VideoAnalyticsParameters.CREATOR.createFromParcel(parcel)
            )
        }

        override fun newArray(size: Int): Array<VideoParameters?> = arrayOfNulls(size)
    }
}
