/*
 * Maps each avatar key string to the drawable resource id shown for it.
 */
package com.drabeza.meditation.vivo.domain.model

import com.drabeza.meditation.vivo.R

/**
 * Each key is lowercase, and MONGE's key is "saty", so its name and value differ.
 */
enum class AvatarType(val value: String, val id: Int){
    MONGE("saty", R.drawable.ic_profile_monge),
    CARLOS("carlos", R.drawable.ic_profile_carlos),
    CLAUDIA("claudia", R.drawable.ic_profile_claudia),
    DIEGO("diego", R.drawable.ic_profile_diego),
    SHEILA("sheila", R.drawable.ic_profile_sheila),
    SUELEN("suelen", R.drawable.ic_profile_suelen),
    LUIZA("luiza", R.drawable.ic_profile_luiza),
    MAROCAS("marocas", R.drawable.ic_profile_marocas),
    ANTONIO("antonio", R.drawable.ic_profile_antonio)
}
