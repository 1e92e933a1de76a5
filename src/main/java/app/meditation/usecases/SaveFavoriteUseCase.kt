/*
 * Adds a favorited meditation through the favorites repository and returns its Completable
 * unchanged, so callers subscribe and handle errors themselves.
 */
package app.meditation.usecases

import app.repository.FavoritesRepository
import com.drabeza.meditation.vivo.domain.model.FavoritedMeditation
import io.reactivex.Completable

class SaveFavoriteUseCase(private val favoritesRepository: FavoritesRepository) {

    fun saveFavorite(favoritedMeditation: FavoritedMeditation): Completable {
        return favoritesRepository.addFavorite(favoritedMeditation)
    }
}
