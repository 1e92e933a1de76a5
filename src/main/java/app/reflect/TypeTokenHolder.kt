/*
 * Creates one anonymous TypeToken<Any> subclass once and returns that instance.
 */
package app.reflect

import app.types.TypeTokens.TypeToken

object TypeTokenHolder {

    private val typeToken: TypeToken<Any> = object : TypeToken<Any>() {}

    fun getTypeToken(): TypeToken<Any> = typeToken

}
