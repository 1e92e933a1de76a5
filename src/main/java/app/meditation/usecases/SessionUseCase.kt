/*
 * Wraps either an auth repository or a lite repository, chosen by the constructor, and exposes one
 * call for each.
 */
package app.meditation.usecases

import app.repository.AuthRepository
import app.repository.LiteRepository
import io.reactivex.Single

class SessionUseCase {

    private val repository: Any

    constructor(authRepository: AuthRepository) {
        this.repository = authRepository
    }

    constructor(liteRepository: LiteRepository) {
        this.repository = liteRepository
    }

    /**
     * Works only on an instance built with AuthRepository; otherwise the cast throws. The value
     * returned is the repository's phone number.
     */
    fun getAuthToken(): Single<String> {
        return (repository as AuthRepository).getPhoneNumber()
    }

    /**
     * Works only on an instance built with LiteRepository.
     */
    fun checkSkuPurchased(sku: String): Single<Boolean> {
        return (repository as LiteRepository).isLiteSku(sku)
    }
}
