/*
 * Calls StageFragment.onStageStarted for action 0 or StageFragment.onStageFinished for any other
 * value when run, passing the fragment it was built with; it keeps a strong reference to that
 * fragment for as long as the runnable itself is held.
 */
package com.drabeza.blockbuilder.flow;

public final class StageRunnable implements Runnable {
    // Selects which task this instance forwards to
    public final int action;
    public final StageFragment fragment;

    public StageRunnable(StageFragment stageFragment, int i) {
        this.action = i;
        this.fragment = stageFragment;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.action) {
            case 0:
                StageFragment.onStageStarted(this.fragment);
                return;
            default:
                StageFragment.onStageFinished(this.fragment);
                return;
        }
    }
}
