/*
 * Passes each result or error from a HomePresenter subscription to the presenter method for that
 * stream, chosen by a kind fixed at construction. Kinds 0 and 1 handle the fundamentals
 * collection, 3 and 4 the short meditations collection, and 5 and the default the meditation
 * concepts. Kind 2 takes a list of new meditations and has no error kind here.
 */
package com.drabeza.meditation.vivo.presentation.home.presenter;

import concepts.MeditationConcepts;

import com.drabeza.meditation.vivo.domain.model.Collection;

import io.reactivex.functions.Consumer;

import java.util.List;

public final class HomePresenterResultConsumer implements Consumer {
    public final int kind;
    public final HomePresenter presenter;

    public HomePresenterResultConsumer(HomePresenter homePresenter, int i) {
        this.kind = i;
        this.presenter = homePresenter;
    }

    @Override
    public final void accept(Object obj) {
        switch (this.kind) {
            case 0:
                this.presenter.onFetchFundamentalsCollectionSuccess((Collection) obj);
                return;
            case 1:
                this.presenter.onFetchFundamentalsCollectionError((Throwable) obj);
                return;
            case 2:
                this.presenter.onNewMeditationsFetched((List) obj);
                return;
            case 3:
                this.presenter.onFetchShortMeditationsCollectionSuccess((Collection) obj);
                return;
            case 4:
                this.presenter.onFetchShortMeditationsCollectionError((Throwable) obj);
                return;
            case 5:
                this.presenter.onSuccessFetchingMeditationConcepts((MeditationConcepts) obj);
                return;
            // Kind 6 arrives here, as does any value outside 0 to 5, and it requires a Throwable.
            default:
                this.presenter.onErrorFetchingMeditationConcepts((Throwable) obj);
                return;
        }
    }
}
