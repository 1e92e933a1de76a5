/*
 * Combines a value captured at construction with the value a stream emits, and returns what the
 * chosen HomePresenter helper produces. The AppContentState constructor takes kind 0 to pair with
 * a SubscriptionDisplayMode or kind 1 to pair with an Objective. The Duration constructor fixes
 * kind 2, which joins the Duration with an emitted Download.
 */
package com.drabeza.meditation.vivo.presentation.home.presenter;

import com.drabeza.meditation.vivo.domain.model.AppContentState;
import com.drabeza.meditation.vivo.domain.model.Objective;
import com.drabeza.meditation.vivo.domain.model.SubscriptionDisplayMode;
import com.drabeza.meditation.vivo.presentation.base.model.Duration;

import download.Download;

import io.reactivex.functions.Function;

public final class HomePresenterMappingFunction implements Function {
    public final int kind;
    public final Object value;

    public HomePresenterMappingFunction(AppContentState appContentState, int i) {
        this.kind = i;
        this.value = appContentState;
    }

    public HomePresenterMappingFunction(Duration duration) {
        this.kind = 2;
        this.value = duration;
    }

    @Override
    public final Object apply(Object obj) {
        int i = this.kind;
        if (i == 0) {
            return HomePresenter$checkUserAppContentState$1.pairWithDisplayMode((AppContentState) this.value, (SubscriptionDisplayMode) obj);
        }
        // Any kind other than 0 and 1 reaches this branch, so the AppContentState constructor must
        // be given 0 or 1, or the Duration cast fails.
        if (i != 1) {
            return HomePresenter.combineDurationWithDownload((Duration) this.value, (Download) obj);
        }
        return HomePresenter$onMeditationConceptsClick$1.pairWithObjective((AppContentState) this.value, (Objective) obj);
    }
}
