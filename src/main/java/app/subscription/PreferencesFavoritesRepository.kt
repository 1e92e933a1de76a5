/*
 * Keeps favorited meditations in UserPreferences, wrapping each read and each read-modify-write in
 * a deferred Rx source, so preferences are only touched on subscription.
 */
package app.subscription

import app.repository.FavoritesRepository
import com.drabeza.meditation.vivo.domain.model.FavoritedMeditation
import io.reactivex.Completable
import io.reactivex.Single

class PreferencesFavoritesRepository(private val preferencesRepository: UserPreferences): FavoritesRepository {
    override fun getFavorites(): Single<List<FavoritedMeditation>> {
        return Single.create {
            it.onSuccess(preferencesRepository.getFavoritedMeditations().favorites)
        }
    }

    override fun removeFavorite(favoritedMeditation: FavoritedMeditation): Completable {
        return Completable.fromCallable {
            // The whole stored object is read, changed in place and written back. Removing an
            // absent meditation leaves it unchanged but still rewrites it.
            val list = preferencesRepository.getFavoritedMeditations()
            list.favorites.remove(favoritedMeditation)
            preferencesRepository.setFavoritedMeditations(list)
        }
    }

    override fun isFavorite(favoritedMeditation: FavoritedMeditation): Single<Boolean> {
        return Single.fromCallable {
            // Membership depends on how FavoritedMeditation defines equality.
            preferencesRepository.getFavoritedMeditations().favorites.contains(
                favoritedMeditation
            )
        }
    }

    override fun addFavorite(favoritedMeditation: FavoritedMeditation): Completable {
        return Completable.fromCallable {
            val list = preferencesRepository.getFavoritedMeditations()
            // No check for an existing entry is made before adding.
            list.favorites.add(favoritedMeditation)
            preferencesRepository.setFavoritedMeditations(list)
        }
    }



}
