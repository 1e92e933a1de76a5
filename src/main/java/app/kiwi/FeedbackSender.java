/*
 * Sync handler for stored feedback. validate reads the whole list from FeedbackStore inside
 * HttpRequestExecutor.postRequest and posts each entry on its own to the send-feedback endpoint.
 * An accepted entry is removed and the shortened list saved at once, so a failure later in the
 * loop does not send it again. The result is true only when every entry went through, which
 * includes an empty list.
 */
package app.kiwi;

import android.content.Context;

import com.drabeza.kiwi.sdk.util.http.BooleanRequestHandler;
import com.drabeza.kiwi.sdk.util.http.CompressPolicy;
import com.drabeza.kiwi.sdk.util.http.HttpRequestExecutor;
import com.drabeza.kiwi.sdk.util.http.JsonBodyMarshaller;
import com.drabeza.kiwi.sdk.util.http.builder.BasicUrlBuilder;

import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

/**
 * Sync handler that sends the stored feedbacks one by one; each the server accepts leaves the
 * store, the others wait for the next sync.
 */
public class FeedbackSender implements AuthHandler {

    private Context context;
    private FeedbackStore store;

    @Override
    public void initialize(Context context) {
        this.context = context;
        this.store = new FeedbackStore(context);
    }

    @Override
    public boolean validate(Map<String, String> params) {
        return HttpRequestExecutor.postRequest("send-feedback", context, Boolean.FALSE, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                List<FeedbackRequest2> feedbacks = store.getFeedbacks();
                boolean allSent = true;
                // Loops over an array copy because the list is changed inside the loop, which a
                // fail-fast iterator over the list itself would reject.
                for (FeedbackRequest2 feedback : feedbacks.toArray(new FeedbackRequest2[0])) {
                    boolean sent = RequestFactory.createRequest(context, "send-feedback",
                            new BasicUrlBuilder(SettingsStore.getInstance(context).getUrl(ApiEndpoint.SEND_FEEDBACK)).build())
                            .withBody(feedback, new JsonBodyMarshaller<FeedbackRequest2>(), CompressPolicy.GZIP_IF_BETTER)
                            .doPost(new BooleanRequestHandler());
                    if (sent) {
                        // List.remove(Object) matches by equals and drops only the first equal
                        // entry.
                        feedbacks.remove(feedback);
                        store.saveFeedbacks(feedbacks);
                    }
                    // One failure makes the result false while later entries are still tried.
                    // Example: with three entries and the second rejected, the first and third are
                    // removed, one stays, and false is returned.
                    allSent &= sent;
                }
                return allSent;
            }
        });
    }
}
