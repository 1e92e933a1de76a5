/*
 * Forwards a value emitted by an RxJava stream to one of three collection callbacks, together with
 * two captured objects and a boolean fixed at construction. Each constructor sets its own kind, so
 * the constructor chosen decides which callback accept calls and how first and second are cast.
 */
package com.drabeza.meditation.vivo.presentation.home.presenter;

import app.objective.presenter.ObjectivePresenter;

import com.drabeza.meditation.vivo.domain.model.Collection;
import com.drabeza.meditation.vivo.domain.model.Meditation;

import io.reactivex.functions.Consumer;

import java.util.List;

public final class HomePresenterConsumer implements Consumer {
    public final int kind;
    public final Object first;
    public final Object second;
    public final boolean flag;

    public HomePresenterConsumer(ObjectivePresenter first, Collection second, boolean flag) {
        this.kind = 2;
        this.first = first;
        this.second = second;
        this.flag = flag;
    }

    public HomePresenterConsumer(Meditation first, HomePresenter second, boolean flag) {
        this.kind = 1;
        this.first = first;
        this.second = second;
        this.flag = flag;
    }

    public HomePresenterConsumer(String first, HomePresenter second, boolean flag) {
        this.kind = 0;
        this.first = first;
        this.second = second;
        this.flag = flag;
    }

    @Override
    public final void accept(Object obj) {
        // Kinds 0 and 1 receive a Collection, while kind 2 receives a List and hands it to
        // ObjectivePresenter along with the presenter and Collection captured by its constructor.
        int i = this.kind;
        if (i == 0) {
            HomePresenter.onCollectionFetchedForId((String) this.first, (HomePresenter) this.second, this.flag, (Collection) obj);
        } else if (i != 1) {
            ObjectivePresenter.onCollectionStatusFetched((ObjectivePresenter) this.first, (Collection) this.second, this.flag, (List) obj);
        } else {
            HomePresenter.onCollectionFetchedForMeditation((Meditation) this.first, (HomePresenter) this.second, this.flag, (Collection) obj);
        }
    }
}
