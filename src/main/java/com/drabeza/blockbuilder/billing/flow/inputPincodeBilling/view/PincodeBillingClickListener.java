/*
 * Forwards each click to one of three static handlers on InputPincodeBillingFragment, passing the
 * fragment and the clicked view: action 0 calls onResendClick, 1 calls onConfirmClick and any
 * other value calls onCancelClick.
 */
package com.drabeza.blockbuilder.billing.flow.inputPincodeBilling.view;

import android.view.View;

public final class PincodeBillingClickListener implements View.OnClickListener {
    // Selects which click handler this instance forwards to
    public final int action;
    public final InputPincodeBillingFragment fragment;

    public PincodeBillingClickListener(InputPincodeBillingFragment inputPincodeBillingFragment, int i) {
        this.action = i;
        this.fragment = inputPincodeBillingFragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // The numbering differs from the other billing listeners, where 0 means confirm; here 0 is
        // resend, so reusing their action numbers would wire the wrong handler.
        switch (this.action) {
            case 0:
                InputPincodeBillingFragment.onResendClick(this.fragment, view);
                return;
            case 1:
                InputPincodeBillingFragment.onConfirmClick(this.fragment, view);
                return;
            default:
                InputPincodeBillingFragment.onCancelClick(this.fragment, view);
                return;
        }
    }
}
