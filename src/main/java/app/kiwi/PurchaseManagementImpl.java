/*
 * Registers one-time purchases by submitting a RegisterPurchaseTask, built from the shared
 * SubscriptionManager, the command and the listener, to BackgroundExecutor.
 */
package app.kiwi;

import android.content.Context;

import com.drabeza.kiwi.sdk.api.KiwiPurchaseManagement;
import com.drabeza.kiwi.sdk.api.model.RegisterPurchaseCommand;
import com.drabeza.kiwi.sdk.api.model.RegisterPurchaseListener;

import java.util.concurrent.Future;

/**
 * Sends one-time purchases to the server; each stays pending until it answers.
 */
public class PurchaseManagementImpl implements KiwiPurchaseManagement {

    private final SubscriptionManager manager;

    public PurchaseManagementImpl(Context context) {
        this.manager = SubscriptionManager.getInstance(context);
    }

    @Override
    @SuppressWarnings("unchecked")
    public Future<Void> register(RegisterPurchaseCommand command, RegisterPurchaseListener listener) {
        // The result of submit is cast to Future<Void>, and the unchecked warning is suppressed
        // for that cast.
        return (Future<Void>) BackgroundExecutor.submit(new RegisterPurchaseTask(manager, command, listener));
    }
}
