package app.meditation.usecases

import app.repository.FavoritesRepository
import com.drabeza.meditation.vivo.domain.model.FavoritedMeditation
import io.reactivex.Completable

class AddFavoriteUseCase(private val favoritesRepository: FavoritesRepository) {

    fun addFavorite(favoritedMeditation: FavoritedMeditation): Completable =
        favoritesRepository.addFavorite(favoritedMeditation)
}
