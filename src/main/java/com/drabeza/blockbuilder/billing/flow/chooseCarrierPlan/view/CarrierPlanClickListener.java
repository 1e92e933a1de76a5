/*
 * Forwards each click, with the clicked view, to a static handler on ChooseCarrierPlanFragment:
 * action 0 calls onConfirmClick and every other value calls onCancelClick.
 */
package com.drabeza.blockbuilder.billing.flow.chooseCarrierPlan.view;

import android.view.View;

public final class CarrierPlanClickListener implements View.OnClickListener {
    // Selects which click handler this instance forwards to
    public final int action;
    public final ChooseCarrierPlanFragment fragment;

    public CarrierPlanClickListener(ChooseCarrierPlanFragment chooseCarrierPlanFragment, int i) {
        this.action = i;
        this.fragment = chooseCarrierPlanFragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // Only 0 is tested explicitly, so any unexpected action value still runs the cancel
        // handler rather than doing nothing.
        switch (this.action) {
            case 0:
                ChooseCarrierPlanFragment.onConfirmClick(this.fragment, view);
                return;
            default:
                ChooseCarrierPlanFragment.onCancelClick(this.fragment, view);
                return;
        }
    }
}
