/*
 * Maps an AppContentState emitted by an RxJava stream through one of three HomePresenter functions
 * picked by kind, and returns whatever that function returns.
 */
package com.drabeza.meditation.vivo.presentation.home.presenter;

import com.drabeza.meditation.vivo.domain.model.AppContentState;

import io.reactivex.functions.Function;

public final class HomePresenterFunction implements Function {
    public final int kind;
    public final HomePresenter presenter;

    public HomePresenterFunction(HomePresenter homePresenter, int i) {
        this.kind = i;
        this.presenter = homePresenter;
    }

    @Override
    public final Object apply(Object obj) {
        // 0 selects fetchBannerDisplayMode, 1 selects fetchMeditationConceptsSource, and any other
        // value selects mapAppContentState. Every branch casts the input to AppContentState.
        int i = this.kind;
        if (i == 0) {
            return HomePresenter$checkUserAppContentState$1.fetchBannerDisplayMode(this.presenter, (AppContentState) obj);
        }
        if (i != 1) {
            return HomePresenter.mapAppContentState(this.presenter, (AppContentState) obj);
        }
        return HomePresenter$onMeditationConceptsClick$1.fetchMeditationConceptsSource(this.presenter, (AppContentState) obj);
    }
}
