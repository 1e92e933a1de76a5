/*
 * Forwards each click, with the clicked view, to one of three static handlers on
 * ChoosePaymentOptionFragment, chosen by the constructor's int: 0 calls onConfirmClick, 1 calls
 * onCancelClick and anything else calls onHelpClick.
 */
package com.drabeza.blockbuilder.billing.flow.choosePaymentOption.view;

import android.view.View;

public final class PaymentOptionClickListener implements View.OnClickListener {
    // Selects which click handler this instance forwards to
    public final int action;
    public final ChoosePaymentOptionFragment fragment;

    public PaymentOptionClickListener(ChoosePaymentOptionFragment choosePaymentOptionFragment, int i) {
        this.action = i;
        this.fragment = choosePaymentOptionFragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // Any value other than 0 or 1, negatives included, reaches the help handler, so a new
        // target needs its own case above default.
        switch (this.action) {
            case 0:
                ChoosePaymentOptionFragment.onConfirmClick(this.fragment, view);
                return;
            case 1:
                ChoosePaymentOptionFragment.onCancelClick(this.fragment, view);
                return;
            default:
                ChoosePaymentOptionFragment.onHelpClick(this.fragment, view);
                return;
        }
    }
}
