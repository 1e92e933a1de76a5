/*
 * Delivers values from NavigationPresenter streams to its handlers. Kind 0 gives an
 * AppContentState to onAppContentStateFetched, kind 1 gives a Throwable to
 * onAppContentStateFetchError, and any other kind gives NewContentData to the presenter's
 * onNewContentFetched.
 */
package com.drabeza.meditation.vivo.presentation.home.presenter;

import com.drabeza.meditation.vivo.data.model.NewContentData;
import com.drabeza.meditation.vivo.domain.model.AppContentState;

import io.reactivex.functions.Consumer;

public final class NavigationPresenterConsumer implements Consumer {
    public final int kind;
    public final NavigationPresenter presenter;

    public NavigationPresenterConsumer(NavigationPresenter navigationPresenter, int i) {
        this.kind = i;
        this.presenter = navigationPresenter;
    }

    @Override
    public final void accept(Object obj) {
        // Kind 1 is reached only through the final else, so values such as 2 or -1 go to
        // onNewContentFetched.
        int i = this.kind;
        if (i == 0) {
            NavigationPresenter.onAppContentStateFetched(this.presenter, (AppContentState) obj);
        } else if (i != 1) {
            this.presenter.onNewContentFetched((NewContentData) obj);
        } else {
            NavigationPresenter.onAppContentStateFetchError(this.presenter, (Throwable) obj);
        }
    }
}
