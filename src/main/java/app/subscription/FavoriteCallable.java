/*
 * Defers favorite-storage work on PreferencesFavoritesRepository for one FavoritedMeditation. Kind
 * 0 returns whether it is stored, kind 1 persists it as added, and any other kind persists its
 * removal.
 */
package app.subscription;

import com.drabeza.meditation.vivo.domain.model.FavoritedMeditation;

import kotlin.Unit;

import java.util.concurrent.Callable;

public final class FavoriteCallable implements Callable {
	public final int kind; 
	public final PreferencesFavoritesRepository owner; 
	public final FavoritedMeditation favorite; 

	public FavoriteCallable(PreferencesFavoritesRepository owner,FavoritedMeditation favorite,int kind) {
		this.kind=kind;
		this.owner=owner;
		this.favorite=favorite;
	}

	public final Object call() {
		switch(this.kind) {
			case 0:
				return PreferencesFavoritesRepository.isFavoriteStored(owner,this.favorite);
			// The write steps return Unit.INSTANCE because call() must return a value; the caller
			// gets Unit rather than a result.
			case 1: {
				PreferencesFavoritesRepository.persistAddedFavorite(owner,this.favorite);
				return Unit.INSTANCE;
			}
			default: {
				PreferencesFavoritesRepository.persistRemovedFavorite(owner,this.favorite);
				return Unit.INSTANCE;
			}
		}
	}
}
