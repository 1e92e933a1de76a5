/*
 * Persists a single voucher string as a serializable persistence model.
 */
package com.drabeza.meditation.vivo.domain.model

import com.drabeza.blockbuilder.persistence.BasePersistenceModel
import java.io.Serializable

data class FriendsDayGiftCardPersistenceModel(val voucher: String) : BasePersistenceModel, Serializable
