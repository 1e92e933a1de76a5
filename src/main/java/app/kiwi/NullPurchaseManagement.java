/*
 * Purchase management that registers nothing: register only logs a not-initialized message through
 * the dispatcher base and returns an already completed future with a null result, without invoking
 * the listener.
 */
package app.kiwi;

import com.drabeza.kiwi.sdk.api.KiwiPurchaseManagement;
import com.drabeza.kiwi.sdk.api.model.RegisterPurchaseCommand;
import com.drabeza.kiwi.sdk.api.model.RegisterPurchaseListener;

import java.util.concurrent.Future;

public class NullPurchaseManagement extends EventDispatcher implements KiwiPurchaseManagement {

    public NullPurchaseManagement() {
        super("NullPurchaseManagementImpl");
    }

    @Override
    public Future<Void> register(RegisterPurchaseCommand command, RegisterPurchaseListener listener) {
        logNotInitialized("register on-demand");
        return new CompletedFuture(null);
    }
}
