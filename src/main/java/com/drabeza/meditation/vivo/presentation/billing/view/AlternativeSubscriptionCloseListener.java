package com.drabeza.meditation.vivo.presentation.billing.view;

import android.content.DialogInterface;

public final class AlternativeSubscriptionCloseListener implements DialogInterface.OnClickListener {
    public static final AlternativeSubscriptionCloseListener INSTANCE = new AlternativeSubscriptionCloseListener();

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    private AlternativeSubscriptionCloseListener() {
    }
}
