package com.drabeza.meditation.vivo.presentation.billing.view;

import android.content.DialogInterface;

public final class AlternativeSubscriptionDismissListener implements DialogInterface.OnClickListener {
    public static final AlternativeSubscriptionDismissListener INSTANCE = new AlternativeSubscriptionDismissListener();

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    private AlternativeSubscriptionDismissListener() {
    }
}
