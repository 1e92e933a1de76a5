/*
 * Validates a promocode away from the caller's thread. validate submits a job to
 * BackgroundExecutor, and that job queues a PromocodeValidateTask built from the validator, the
 * code and the listener. A null listener is logged as a warning and answered with an already
 * completed future, and nothing is queued.
 */
package app.kiwi;

import android.content.Context;

import com.drabeza.kiwi.sdk.api.KiwiPromocodeManagement;
import com.drabeza.kiwi.sdk.api.model.PromocodeValidateListener;
import com.drabeza.kiwi.sdk.util.log.KLog;

import java.util.concurrent.Callable;
import java.util.concurrent.Future;

public class PromocodeManagementImpl2 implements KiwiPromocodeManagement {
    private final PromocodeValidator core;

    public PromocodeManagementImpl2(Context context) {
        this.core = PromocodeValidator.getInstance(context);
    }

    @Override
    public Future<Void> validate(final String promocode, final PromocodeValidateListener listener) {
        if (listener == null) {
            KLog.w(this, "KIWI_SDK", "PromocodeValidateListener can not be null.");
            return new CompletedFuture<>(null);
        }
        // The returned future completes once the validation task has been queued, not when
        // validation ends, because call only hands a second task to the executor.
        return BackgroundExecutor.submit(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                PromocodeValidator validator = PromocodeManagementImpl2.this.core;
                BackgroundExecutor.execute(new PromocodeValidateTask(validator,promocode,listener));
                return null;
            }
        });
    }
}
