/*
 * Dispatches clicks from three InputPincodeAuthFragment controls through one listener class.
 * Depending on kind, it calls the static handler for a pincode that did not arrive, for reporting
 * a pincode problem, or for clearing the text.
 */
package com.drabeza.blockbuilder.auth.flow.msisdnPin.inputPincodeAuth.view;

import android.view.View;

public final class InputPincodeAuthClickListener implements View.OnClickListener {
    public final InputPincodeAuthFragment fragment;
    // Selects which button handler runs.
    public final int kind;

    public InputPincodeAuthClickListener(InputPincodeAuthFragment inputPincodeAuthFragment, int i) {
        this.kind = i;
        this.fragment = inputPincodeAuthFragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // Any kind besides 0 and 1 clears the text, so a value other than 2 still takes that
        // branch rather than throwing.
        switch (this.kind) {
            case 0:
                InputPincodeAuthFragment.handleDidNotReceivePincodeClick(this.fragment, view);
                return;
            case 1:
                InputPincodeAuthFragment.handleReportPincodeProblemClick(this.fragment, view);
                return;
            default:
                InputPincodeAuthFragment.handleClearTextClick(this.fragment, view);
                return;
        }
    }
}
