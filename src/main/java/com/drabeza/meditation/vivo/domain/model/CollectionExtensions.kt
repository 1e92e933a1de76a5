/*
 * True only when freeQuantity exceeds zero; Java callers see class CollectionKt.
 */
@file:JvmName("CollectionKt")

package com.drabeza.meditation.vivo.domain.model

fun Collection.hasFreeMeditations() = freeQuantity > 0
