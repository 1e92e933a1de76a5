/*
 * Lets three buttons of InputMsisdnAuthFragment share one listener class. The resend-code,
 * cancel-resend and clear-msisdn handlers are picked by the kind given at construction, and each
 * receives the fragment and the clicked view.
 */
package com.drabeza.blockbuilder.auth.flow.msisdnPin.inputMsisdnAuth.view;

import android.view.View;

public final class InputMsisdnAuthClickListener implements View.OnClickListener {
    public final InputMsisdnAuthFragment fragment;
    // Selects which button handler runs.
    public final int kind;

    public InputMsisdnAuthClickListener(InputMsisdnAuthFragment inputMsisdnAuthFragment, int i) {
        this.kind = i;
        this.fragment = inputMsisdnAuthFragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // Kinds outside 0 and 1 all reach clearMsisdnClick, so a value other than 2 still clears
        // rather than throwing.
        switch (this.kind) {
            case 0:
                InputMsisdnAuthFragment.resendCodeClick(this.fragment, view);
                return;
            case 1:
                InputMsisdnAuthFragment.cancelResendCodeClick(this.fragment, view);
                return;
            default:
                InputMsisdnAuthFragment.clearMsisdnClick(this.fragment, view);
                return;
        }
    }
}
