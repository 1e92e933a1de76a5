/*
 * Favourites as RxJava streams. Reading the list and the membership check answer once as a Single,
 * while adding and removing only signal completion.
 */
package app.repository

import com.drabeza.meditation.vivo.domain.model.FavoritedMeditation
import io.reactivex.Completable
import io.reactivex.Single

/**
 * The meditations the user marked as favourites.
 */
interface FavoritesRepository {

    fun getFavorites(): Single<List<FavoritedMeditation>>

    fun addFavorite(favoritedMeditation: FavoritedMeditation): Completable

    fun removeFavorite(favoritedMeditation: FavoritedMeditation): Completable

    fun isFavorite(favoritedMeditation: FavoritedMeditation): Single<Boolean>
}
