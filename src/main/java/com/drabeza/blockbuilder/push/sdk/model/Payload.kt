package com.drabeza.blockbuilder.push.sdk.model

import com.google.gson.annotations.SerializedName

/**
 * Open so PayloadUrl can extend it. The json field has no SerializedName mapping, unlike the other fields.
 */
open class Payload(
  @field:SerializedName("title") val title: String? = null,
  @field:SerializedName("ticker") val ticker: String? = null,
  @field:SerializedName("imageUrl") val imageUrl: String? = null,
  @field:SerializedName("message") val message: String? = null,
  @field:SerializedName("bigMessage") val bigMessage: String? = null,
  @field:SerializedName("bigPictureUrl") val bigPictureUrl: String? = null,
  @field:SerializedName("target") val target: String? = null,
  @field:SerializedName("type") val type: String? = null,
  @field:SerializedName("pushId") var pushId: String? = null,
  var json: String? = null
)
