/*
 * Process-wide singleton that asks the server for its current time with one GET to the date-time
 * endpoint. It turns the returned UTC value, read as milliseconds since the epoch, into a Date.
 */
package app.kiwi;

import android.content.Context;

import com.drabeza.kiwi.sdk.util.http.BasicRequestHandler;
import com.drabeza.kiwi.sdk.util.http.JsonBodyUnmarshaller;
import com.drabeza.kiwi.sdk.util.http.Response;
import com.drabeza.kiwi.sdk.util.http.builder.BasicUrlBuilder;

import java.util.Date;

/**
 * The server's clock, for a time the user can't move by changing the device's.
 */
public class DateTimeService {

    private static DateTimeService instance;

    private final Context context;

    private DateTimeService(Context context) {
        // Only the application context is kept, so holding the singleton does not keep the
        // Activity or Service that was passed in.
        this.context = context.getApplicationContext();
    }

    /**
     * Synchronized so concurrent first calls create a single instance; the context passed to any
     * later call is ignored.
     */
    public static synchronized DateTimeService getInstance(Context context) {
        if (instance == null) {
            instance = new DateTimeService(context);
        }
        return instance;
    }

    /**
     * The server's current time; null when it can't be had.
     */
    public Date retrieveDateTime() {
        Response response = RequestFactory.createRequest(context, "date-time",
                new BasicUrlBuilder(SettingsStore.getInstance(context).getUrl(ApiEndpoint.DATE_TIME)).build())
                .doGet(new BasicRequestHandler());
        DateTimeResponse dateTime = response.isSuccessful()
                ? response.body().asCustom(new JsonBodyUnmarshaller<>(DateTimeResponse.class)) : null;
        // Null when the request failed, the body did not parse or the time field is missing; a
        // timeInUTC of 0 gives the epoch instant, not null.
        return dateTime != null && dateTime.getTimeInUTC() != null ? new Date(dateTime.getTimeInUTC()) : null;
    }
}
