package app.repository

import io.reactivex.Single

/**
 * The signed-in user's phone number as the app keeps it in the account context.
 */
interface AuthRepository {

    fun getPhoneNumber(): Single<String>

    /** Emits true when the sign-in number was stored as the phone. */
    fun saveLoggedMsisdn(): Single<Boolean>
}
