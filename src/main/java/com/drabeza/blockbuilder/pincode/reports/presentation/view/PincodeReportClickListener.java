/*
 * Forwards a dialog button press to PincodeReportDialog: action 0 calls onPositiveClick, and any
 * other value calls onNegativeClick, each receiving the dialog interface and the which index.
 */
package com.drabeza.blockbuilder.pincode.reports.presentation.view;

import android.content.DialogInterface;

public final class PincodeReportClickListener implements DialogInterface.OnClickListener {
    // Selects which click handler this instance forwards to
    public final int action;
    public final PincodeReportDialog dialog;

    public PincodeReportClickListener(PincodeReportDialog pincodeReportDialog, int i) {
        this.action = i;
        this.dialog = pincodeReportDialog;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int which) {
        // The which argument reported by the dialog is passed through unchanged; the branch is
        // picked by action, not by which, so a single instance ignores which button was pressed.
        switch (this.action) {
            case 0:
                PincodeReportDialog.onPositiveClick(this.dialog, dialogInterface, which);
                return;
            default:
                PincodeReportDialog.onNegativeClick(this.dialog, dialogInterface, which);
                return;
        }
    }
}
