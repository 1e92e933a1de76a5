package com.drabeza.meditation.vivo.presentation.billing.view;

import android.content.DialogInterface;

public final class SubscriptionCloseListener implements DialogInterface.OnClickListener {
    public static final SubscriptionCloseListener INSTANCE = new SubscriptionCloseListener();

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    private SubscriptionCloseListener() {
    }
}
