package app.meditation.usecases

import app.repository.FavoritesRepository
import com.drabeza.meditation.vivo.domain.model.FavoritedMeditation
import io.reactivex.Completable

/**
 * The player uses it to take a meditation out of the favourites.
 */
class AddFavoriteUseCase(private val favoritesRepository: FavoritesRepository) {

    fun addFavorite(favoritedMeditation: FavoritedMeditation): Completable =
        favoritesRepository.removeFavorite(favoritedMeditation)
}
