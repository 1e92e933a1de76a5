package com.drabeza.blockbuilder.push.sdk.model

import com.google.gson.annotations.SerializedName

/**
 * Open so PayloadUrl can extend it. The json field has no b_2 mapping, unlike the other fields.
 */
open class Payload(
  @field:b_2("title") val title: String? = null,
  @field:b_2("ticker") val ticker: String? = null,
  @field:b_2("imageUrl") val imageUrl: String? = null,
  @field:b_2("message") val message: String? = null,
  @field:b_2("bigMessage") val bigMessage: String? = null,
  @field:b_2("bigPictureUrl") val bigPictureUrl: String? = null,
  @field:b_2("type") val type: String? = null,
  @field:b_2("pushId") var pushId: String? = null,
  var json: String? = null
)
