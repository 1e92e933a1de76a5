/*
 * Shares one click listener class among three buttons of ChooseAuthOptionFragment; the kind passed
 * at construction picks the static handler that receives the fragment and the clicked view.
 */
package com.drabeza.blockbuilder.auth.flow.chooseAuthOption.view;

import android.view.View;

public final class ChooseAuthOptionClickListener implements View.OnClickListener {
    public final ChooseAuthOptionFragment fragment;
    // Selects which button handler runs.
    public final int kind;

    public ChooseAuthOptionClickListener(ChooseAuthOptionFragment chooseAuthOptionFragment, int i) {
        this.kind = i;
        this.fragment = chooseAuthOptionFragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // Kinds 0 and 1 pick the first two handlers; every other value, not only 2, falls to
        // onHiddenEmailClick.
        switch (this.kind) {
            case 0:
                ChooseAuthOptionFragment.onFacebookClick(this.fragment, view);
                return;
            case 1:
                ChooseAuthOptionFragment.onPhoneClick(this.fragment, view);
                return;
            default:
                ChooseAuthOptionFragment.onHiddenEmailClick(this.fragment, view);
                return;
        }
    }
}
