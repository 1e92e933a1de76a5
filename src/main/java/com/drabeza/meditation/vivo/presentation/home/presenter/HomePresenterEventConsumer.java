/*
 * Routes each value or error emitted by an RxJava stream to the matching HomePresenter handler,
 * chosen by a kind number fixed at construction. One instance serves one stream, so its kind must
 * fit what that stream emits. Success kinds cast the value to String, Collection, SpecialEvent,
 * Boolean, List, AppContentState or a use-case result, and error kinds cast it to Throwable. Most
 * success kinds are followed by the error kind for the same stream.
 */
package com.drabeza.meditation.vivo.presentation.home.presenter;

import concepts.MeditationConcepts;

import app.meditation.usecases.B2BBannerUseCase;
import app.meditation.usecases.VideoScreenAccessUseCase;

import com.drabeza.meditation.vivo.domain.model.AppContentState;
import com.drabeza.meditation.vivo.domain.model.Collection;
import com.drabeza.meditation.vivo.domain.model.SpecialEvent;

import io.reactivex.functions.Consumer;

import java.util.List;

public final class HomePresenterEventConsumer implements Consumer {
    /**
     * Selects the handler in accept: values 0 to 28 each have their own case, and any other value
     * falls to the default.
     */
    public final int kind;
    public final HomePresenter presenter;

    public HomePresenterEventConsumer(HomePresenter homePresenter, int i) {
        this.kind = i;
        this.presenter = homePresenter;
    }

    @Override
    public final void accept(Object obj) {
        // Kinds 0 to 22 pass the presenter to static handler methods, while 23 and up call methods
        // on the presenter itself. In every case the value is cast first, so a kind paired with
        // the wrong stream throws ClassCastException.
        switch (this.kind) {
            case 0:
                // Kinds 0 to 4 go to handlers named after the presenter's user-name loading and
                // its fundamentals and short-meditations navigation. Each navigation pair takes a
                // Collection on success and a Throwable on failure.
                HomePresenter$loadUserName$1.showUserName(this.presenter, (String) obj);
                return;
            case 1:
                HomePresenter$navigateToFundamentalsCollectionScreen$1.navigateToFundamentalsCollection(this.presenter, (Collection) obj);
                return;
            case 2:
                HomePresenter$navigateToFundamentalsCollectionScreen$1.handleFundamentalsCollectionError(this.presenter, (Throwable) obj);
                return;
            case 3:
                HomePresenter$navigateToShortMeditationsScreen$1.navigateToShortMeditations(this.presenter, (Collection) obj);
                return;
            case 4:
                HomePresenter$navigateToShortMeditationsScreen$1.handleShortMeditationsError(this.presenter, (Throwable) obj);
                return;
            case 5:
                HomePresenter.onSpecialEventFetched(this.presenter, (SpecialEvent) obj);
                return;
            case 6:
                HomePresenter.onSpecialEventFetchError(this.presenter, (Throwable) obj);
                return;
            case 7:
                HomePresenter.onFlagFetched(this.presenter, (Boolean) obj);
                return;
            case 8:
                HomePresenter.onFlagFetchError(this.presenter, (Throwable) obj);
                return;
            case 9:
                HomePresenter.onAppContentStateReceived(this.presenter, (AppContentState) obj);
                return;
            case 10:
                HomePresenter.onListFetched(this.presenter, (List) obj);
                return;
            case 11:
                HomePresenter.onListFetchError(this.presenter, (Throwable) obj);
                return;
            case 12:
                HomePresenter.onStatusFetched(this.presenter, (Boolean) obj);
                return;
            case 13:
                HomePresenter.onStatusFetchError(this.presenter, (Throwable) obj);
                return;
            case 14:
                HomePresenter.onSpecialEventLoaded(this.presenter, (SpecialEvent) obj);
                return;
            case 15:
                HomePresenter.onSpecialEventLoadError(this.presenter, (Throwable) obj);
                return;
            case 16:
                // Kind 16 handles an error with no success kind directly before it.
                HomePresenter.onLoadError(this.presenter, (Throwable) obj);
                return;
            case 17:
                HomePresenter.onCheckResultFetched(this.presenter, (Boolean) obj);
                return;
            case 18:
                HomePresenter.onCheckResultFetchError(this.presenter, (Throwable) obj);
                return;
            case 19:
                HomePresenter.onItemsFetched(this.presenter, (List) obj);
                return;
            case 20:
                HomePresenter.onItemsFetchError(this.presenter, (Throwable) obj);
                return;
            case 21:
                HomePresenter.onEntriesFetched(this.presenter, (List) obj);
                return;
            case 22:
                HomePresenter.onEntriesFetchError(this.presenter, (Throwable) obj);
                return;
            case 23:
                this.presenter.onSuccessFetchingAppContentState((MeditationConcepts) obj);
                return;
            case 24:
                this.presenter.onErrorFetchingAppContentState((Throwable) obj);
                return;
            case 25:
                this.presenter.onSuccessFetchingB2BBannerDisplayMode((B2BBannerUseCase.BannerDisplayMode) obj);
                return;
            case 26:
                this.presenter.onErrorFetchingB2BBannerDisplayMode((Throwable) obj);
                return;
            case 27:
                // Kind 27 is the only success kind from 23 upward with no error kind following it.
                this.presenter.onShouldDisplayFriendGiftResponseReceived((Boolean) obj);
                return;
            case 28:
                this.presenter.onSuccessFetchingVideoScreenAccessPosition((VideoScreenAccessUseCase.AccessPosition) obj);
                return;
            // Kind 29 lands here, as does every value above 28 or below 0, so the emitted object
            // must be a Throwable.
            default:
                this.presenter.onErrorFetchingVideoScreenAccessPosition((Throwable) obj);
                return;
        }
    }
}
