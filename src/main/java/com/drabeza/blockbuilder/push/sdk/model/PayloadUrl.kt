package com.drabeza.blockbuilder.push.sdk.model

import com.google.gson.annotations.SerializedName

/**
 * Adds a url field, mapped by SerializedName, to the base fields. Every other argument is required.
 */
class PayloadUrl(
  title: String,
  ticker: String,
  imageUrl: String,
  message: String,
  bigMessage: String,
  bigPictureUrl: String,
  target: String,
  type: String,
  pushId: String,
  @field:SerializedName("url") val url: String? = null
) : Payload(
  title,
  ticker,
  imageUrl,
  message,
  bigMessage,
  bigPictureUrl,
  target,
  type,
  pushId
)
