/*
 * Forwards each click, with the clicked view, to InputMsisdnBillingFragment: action 0 calls
 * onConfirmClick, and any other value calls onCancelClick.
 */
package com.drabeza.blockbuilder.billing.flow.inputMsisdnBilling.view;

import android.view.View;

public final class MsisdnBillingClickListener implements View.OnClickListener {
    // Selects which click handler this instance forwards to
    public final int action;
    public final InputMsisdnBillingFragment fragment;

    public MsisdnBillingClickListener(InputMsisdnBillingFragment inputMsisdnBillingFragment, int i) {
        this.action = i;
        this.fragment = inputMsisdnBillingFragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // The handler is chosen by action alone; the view is passed on but not inspected, so the
        // same instance behaves the same for any view it is attached to.
        switch (this.action) {
            case 0:
                InputMsisdnBillingFragment.onConfirmClick(this.fragment, view);
                return;
            default:
                InputMsisdnBillingFragment.onCancelClick(this.fragment, view);
                return;
        }
    }
}
