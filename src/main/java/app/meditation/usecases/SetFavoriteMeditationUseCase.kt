/*
 * Passes the given meditation to the favorites repository's isFavorite check and returns that
 * Single unchanged; nothing here stores a favorite.
 */
package app.meditation.usecases

import com.drabeza.meditation.vivo.domain.model.FavoritedMeditation
import app.repository.FavoritesRepository
import io.reactivex.Single

class SetFavoriteMeditationUseCase(private val favoritesRepository: FavoritesRepository) {

    fun setFavorite(favoritedMeditation: FavoritedMeditation): Single<Boolean> {
        return favoritesRepository.isFavorite(favoritedMeditation)
    }

}
