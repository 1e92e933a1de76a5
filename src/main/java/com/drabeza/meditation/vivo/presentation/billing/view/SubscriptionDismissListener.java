package com.drabeza.meditation.vivo.presentation.billing.view;

import android.content.DialogInterface;

public final class SubscriptionDismissListener implements DialogInterface.OnClickListener {
    public static final SubscriptionDismissListener INSTANCE = new SubscriptionDismissListener();

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    private SubscriptionDismissListener() {
    }
}
