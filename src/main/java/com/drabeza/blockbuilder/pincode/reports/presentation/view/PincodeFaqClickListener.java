/*
 * Forwards each click and its view to PincodeFaqDialog: onConfirmClick when the action is 0, and
 * onCloseClick for any other action.
 */
package com.drabeza.blockbuilder.pincode.reports.presentation.view;

import android.view.View;

public final class PincodeFaqClickListener implements View.OnClickListener {
    // Selects which click handler this instance forwards to
    public final int action;
    public final PincodeFaqDialog dialog;

    public PincodeFaqClickListener(PincodeFaqDialog pincodeFaqDialog, int i) {
        this.action = i;
        this.dialog = pincodeFaqDialog;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // The choice rests on action alone; the clicked view is passed on but not inspected here.
        switch (this.action) {
            case 0:
                PincodeFaqDialog.onConfirmClick(this.dialog, view);
                return;
            default:
                PincodeFaqDialog.onCloseClick(this.dialog, view);
                return;
        }
    }
}
