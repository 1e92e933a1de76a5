/*
 * Persistable user name and avatar, both empty strings by default.
 */
package com.drabeza.meditation.vivo.domain.model

import com.drabeza.blockbuilder.persistence.BasePersistenceModel
import java.io.Serializable

data class UserProfile(
    val userName: String = "",
    val userAvatar: String = ""
) : Serializable, BasePersistenceModel
