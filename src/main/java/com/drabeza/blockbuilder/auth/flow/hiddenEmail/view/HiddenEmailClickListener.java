/*
 * Serves the sign-in and sign-up buttons of HiddenEmailAuthFragment from one listener class,
 * forwarding the fragment and the clicked view to the handler chosen by kind.
 */
package com.drabeza.blockbuilder.auth.flow.hiddenEmail.view;

import android.view.View;

public final class HiddenEmailClickListener implements View.OnClickListener {
    public final HiddenEmailAuthFragment fragment;
    // Selects which button handler runs.
    public final int kind;

    public HiddenEmailClickListener(HiddenEmailAuthFragment hiddenEmailAuthFragment, int i) {
        this.kind = i;
        this.fragment = hiddenEmailAuthFragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // Only kind 0 signs in; any other value runs the sign-up handler.
        switch (this.kind) {
            case 0:
                HiddenEmailAuthFragment.handleSignInClick(this.fragment, view);
                return;
            default:
                HiddenEmailAuthFragment.handleSignUpClick(this.fragment, view);
                return;
        }
    }
}
