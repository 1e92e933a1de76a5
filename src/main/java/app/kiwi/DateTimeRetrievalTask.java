/*
 * Callable wrapper around DateTimeService.retrieveDateTime that reports a non-null time to
 * onSuccess. A null time or any exception goes to onError, and the task always returns null.
 */
package app.kiwi;

import com.drabeza.kiwi.sdk.api.model.RetrieveDateTimeListener;
import com.drabeza.kiwi.sdk.util.log.KLog;

import java.util.Date;
import java.util.concurrent.Callable;

/**
 * Reads the server's time and hands it to the listener.
 */
class DateTimeRetrievalTask implements Callable<Void> {

    private final DateTimeService service;
    private final RetrieveDateTimeListener listener;

    DateTimeRetrievalTask(DateTimeService service, RetrieveDateTimeListener listener) {
        this.service = service;
        this.listener = listener;
    }

    @Override
    public Void call() {
        try {
            Date dateTime = service.retrieveDateTime();
            if (dateTime != null) {
                listener.onSuccess(dateTime);
            } else {
                listener.onError();
            }
        } catch (Exception e) {
            // Exceptions from the service or from onSuccess itself are logged with their stack
            // trace and turned into onError.
            KLog.e(this, "KIWI_SDK", "Error retrieving the server time. message={0}", e.getMessage(), e);
            listener.onError();
        }
        return null;
    }
}
