/*
 * Runs one of three HomePresenter completion callbacks when an RxJava completion fires, picking
 * the callback by the kind number fixed at construction.
 */
package com.drabeza.meditation.vivo.presentation.home.presenter;

import io.reactivex.functions.Action;

public final class HomePresenterAction implements Action {
    public final int kind;
    public final HomePresenter presenter;

    public HomePresenterAction(HomePresenter homePresenter, int i) {
        this.kind = i;
        this.presenter = homePresenter;
    }

    @Override
    public final void run() {
        // Only 0 and 1 are matched exactly, so any other kind, negative ones included, goes to
        // onTaskCompleted.
        int i = this.kind;
        if (i == 0) {
            HomePresenter.onActionCompleted(this.presenter);
        } else if (i != 1) {
            HomePresenter.onTaskCompleted(this.presenter);
        } else {
            HomePresenter.onOperationCompleted(this.presenter);
        }
    }
}
